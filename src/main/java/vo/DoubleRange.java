package vo;

/**
 * Rango de valores reales; un extremo nulo deja el rango abierto por ese lado.
 */
public class DoubleRange {

	private Double start;
	private Double stop;

	public void setStart(Double start) {
		this.start = start;
	}

	public void setStop(Double stop) {
		this.stop = stop;
	}

	/**
	 * Indica si el valor esta dentro del rango, extremos incluidos. Un valor nulo no lo esta.
	 */
	public boolean contains(Double valor) {
		if (valor==null) return false;
		if (start!=null && valor.doubleValue()<start.doubleValue()) return false;
		if (stop!=null && valor.doubleValue()>stop.doubleValue()) return false;
		return true;
	}
}
