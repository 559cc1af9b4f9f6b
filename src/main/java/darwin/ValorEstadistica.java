package darwin;

/**
 * Clase que contiene la informacion descriptiva propia de una 
 * estadistica referida a una magnitud, color, etc.
 */
public class ValorEstadistica {


	/**
	 * An unfilled statistic reads as zero everywhere; only numValores says how many values it
	 * actually covers.
	 */
	private double max = 0.0;
	private double min = 0.0;
	private double medio = 0.0;
	private double desvStd = 0.0;

	private int numValores = 0;

	
	/**
	 * Obtiene la desviacion estandar muestral.
	 * @return La desviacion estandar.
	 */
	public double getDesvStd() {
		return desvStd;
	}

	/**
	 * Asigna la desviacion estandar muestral.
	 * @param stdDev La desviacion estandar muestral.
	 */
	public void setDesvStd(double stdDev) {
		desvStd = stdDev;
	}
	
	/**
	 * Obtiene el maximo de la estadistica.
	 * @return El maximo.
	 */
	public double getMax() {
		return max;
	}

	/**
	 * Asigna el maximo de la estadistica
	 * @param valor El maximo.
	 */
	public void setMax(double valor) {
		max = valor;
	}

	
	/**
	 * Obtiene la media de la estadistica.
	 * @return La media.
	 */
	public double getMedio() {
		return medio;
	}

	
	/**
	 * Asigna la media de la estadistica.
	 * @param valor La media.
	 */
	public void setMedio(double valor) {
		medio = valor;
	}

	
	/**
	 * Obtiene el minimo de la estadistica.
	 * @return El minimo.
	 */
	public double getMin() {
		return min;
	}

	/**
	 * No check ties min, max and medio together, so callers must set consistent values.
	 */
	public void setMin(double valor) {
		min = valor;
	}

	public int getNumValores() {
		return numValores;
	}

	public void setNumValores(int valor) {
		numValores = valor;
	}

}
