package vo;

import java.net.URL;

/**
 * Parametros SSAP de un espectro (una fila de un resultado SSAP), o el error que impidio leerlos.
 */
public class ParametrosSsap {

	private String title;
	private URL dataLink;
	private String dataFormat;
	private String[] calibration;
	private String[] axes;
	private double[] scaleq;
	private String[] dimeq;
	private String[] units;
	private String instrument;
	private String error;

	public ParametrosSsap(String title, URL dataLink, String dataFormat, String[] calibration,
			String[] axes, double[] scaleq, String[] dimeq, String[] units){
		this.title = title;
		this.dataLink = dataLink;
		this.dataFormat = dataFormat;
		this.calibration = calibration;
		this.axes = axes;
		this.scaleq = scaleq;
		this.dimeq = dimeq;
		this.units = units;
	}

	/**
	 * Fila que no se pudo leer: solo guarda el mensaje de error.
	 */
	public ParametrosSsap(String error){
		this.error = error;
	}

	public void setInstrument(String instrument){
		this.instrument = instrument;
	}
}
