/*
 * Holds the results that TempIRSED.calculaTempIRSED writes; it has no logic and its getters return
 * the stored arrays themselves.
 */
package physpar;

/**
 * Resultado del calculo de parametros fisicos. TeffIR, Av, Logg y FeH son pares (valor, error);
 * los flags se documentan en TempIRSED.
 */
public class SalidaTempIRSED {

	/**
	 * Starts as {null, null} and is replaced only when the Kurucz fit succeeds.
	 */
	private Integer[] teffIR = new Integer[2];
	/**
	 * stTeff, stLogg and stFeH are set only when the uvby-beta calibration applies, otherwise they
	 * stay null.
	 */
	private Integer stTeff;
	private Float stLogg;
	private Float stFeH;
	/**
	 * Six entries, set by calculaTempIRSED.
	 */
	private Integer[] flags;
	/**
	 * Photometric distance from V, Mv and extinction; dist below is 1000 divided by a positive
	 * parallax.
	 */
	private Float stDist;
	private Float dist;
	/**
	 * Always replaced by {4.27 E(b-y), its error}, which is {0, 0} when uncalibrated.
	 */
	private Float[] av = new Float[2];
	private Float[] logg = new Float[2];
	private Float[] feH = new Float[2];
	private String spType;
	private String lumClass;
	private Float mv;
	/**
	 * "F" when (b-y)0 < 0.30, otherwise "G".
	 */
	private String stPhotReg;
	/**
	 * Taken from element 8 of the Kurucz fit result.
	 */
	private Float chi2;

	public Integer[] getTeffIR() { return teffIR; }
	public void setTeffIR(Integer[] teffIR) { this.teffIR = teffIR; }
	public Integer getStTeff() { return stTeff; }
	public void setStTeff(Integer stTeff) { this.stTeff = stTeff; }
	public Float getStLogg() { return stLogg; }
	public void setStLogg(Float stLogg) { this.stLogg = stLogg; }
	public Float getStFeH() { return stFeH; }
	public void setStFeH(Float stFeH) { this.stFeH = stFeH; }
	public Integer[] getFlags() { return flags; }
	public void setFlags(Integer[] flags) { this.flags = flags; }
	public Float getStDist() { return stDist; }
	public void setStDist(Float stDist) { this.stDist = stDist; }
	public Float getDist() { return dist; }
	public void setDist(Float dist) { this.dist = dist; }
	public Float[] getAv() { return av; }
	public void setAv(Float[] av) { this.av = av; }
	public Float[] getLogg() { return logg; }
	public void setLogg(Float[] logg) { this.logg = logg; }
	public Float[] getFeH() { return feH; }
	public void setFeH(Float[] feH) { this.feH = feH; }
	public String getSpType() { return spType; }
	public void setSpType(String spType) { this.spType = spType; }
	public String getLumClass() { return lumClass; }
	public void setLumClass(String lumClass) { this.lumClass = lumClass; }
	public Float getMv() { return mv; }
	public void setMv(Float mv) { this.mv = mv; }
	public String getStPhotReg() { return stPhotReg; }
	public void setStPhotReg(String stPhotReg) { this.stPhotReg = stPhotReg; }
	public Float getChi2() { return chi2; }
	public void setChi2(Float chi2) { this.chi2 = chi2; }
}
