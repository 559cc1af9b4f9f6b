package physpar;

/**
 * Datos de entrada del calculo de parametros fisicos de una estrella. Los pares
 * (valor, error) son arrays de dos elementos. Flags de entrada:
 * [0] 1 si alguna banda del 2MASS no tiene calidad A (Qflg), [1] 1 si la V de Hipparcos y la de
 * Stromgren difieren en mas de 0.1 mag.
 */
public class EntradaTempIRSED {

	private String id;
	private Float vHipparcos;
	private Float[] vStromgren;
	private Float[] j2Mass;
	private Float[] h2Mass;
	private Float[] k2Mass;
	private Float b_y;
	private Float m1;
	private Float c1;
	private Float beta;
	private Float feH;
	private Float logg;
	private String spType;
	private Integer[] flags = {0, 0};
	private Double[] coordenadas;
	private Float[] paralaje;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Float getVHipparcos() { return vHipparcos; }
	public void setVHipparcos(Float vHipparcos) { this.vHipparcos = vHipparcos; }
	public Float[] getVStromgren() { return vStromgren; }
	public void setVStromgren(Float[] vStromgren) { this.vStromgren = vStromgren; }
	public Float[] getJ2Mass() { return j2Mass; }
	public void setJ2Mass(Float[] j2Mass) { this.j2Mass = j2Mass; }
	public Float[] getH2Mass() { return h2Mass; }
	public void setH2Mass(Float[] h2Mass) { this.h2Mass = h2Mass; }
	public Float[] getK2Mass() { return k2Mass; }
	public void setK2Mass(Float[] k2Mass) { this.k2Mass = k2Mass; }
	public Float getB_y() { return b_y; }
	public void setB_y(Float b_y) { this.b_y = b_y; }
	public Float getM1() { return m1; }
	public void setM1(Float m1) { this.m1 = m1; }
	public Float getC1() { return c1; }
	public void setC1(Float c1) { this.c1 = c1; }
	public Float getBeta() { return beta; }
	public void setBeta(Float beta) { this.beta = beta; }
	public Float getFeH() { return feH; }
	public void setFeH(Float feH) { this.feH = feH; }
	public Float getLogg() { return logg; }
	public void setLogg(Float logg) { this.logg = logg; }
	public String getSpType() { return spType; }
	public void setSpType(String spType) { this.spType = spType; }
	public Integer[] getFlags() { return flags; }
	public void setFlags(Integer[] flags) { this.flags = flags; }
	public void setCoordenadas(Double[] coordenadas) { this.coordenadas = coordenadas; }
	public Float[] getParalaje() { return paralaje; }
	public void setParalaje(Float[] paralaje) { this.paralaje = paralaje; }
}
