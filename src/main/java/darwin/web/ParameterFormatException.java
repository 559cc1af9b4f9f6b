package darwin.web;

/**
 * <code>Exception</code> para formato incorrecto de los valores de los parametros
 * enviados en la request.
 *
 */
public class ParameterFormatException extends Exception {

	/**SerialVersionUID */
	private static final long serialVersionUID = 1L;

	public ParameterFormatException() {
		super();
	}

	/**
	 * s becomes the message returned by getMessage.
	 */
	public ParameterFormatException(String s) {
		super(s);
	}

}
