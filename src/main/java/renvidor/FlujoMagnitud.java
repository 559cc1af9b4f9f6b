package renvidor;

/**
 * Conversiones entre magnitudes, Jansky y flujo en erg/cm2/s/A.
 */
public class FlujoMagnitud {

	/** Velocidad de la luz en A/s. */
	private static final double C_ANGSTROM = 2.99792458e18;

	/**
	 * Magnitud a flujo en erg/cm2/s/A a la longitud de onda lambda (A), con f0 el punto cero de la
	 * banda en Jy. afav es el A_lambda/A_V de la banda: como no se da A_V, el flujo no se corrige
	 * de extincion.
	 */
	public static double mag2flux(double mag, double lambda, double f0, double afav){
		return jy2erg(f0 * Math.pow(10.0, -0.4 * mag), lambda);
	}

	/**
	 * Flujo en Jy a erg/cm2/s/A a la longitud de onda lambda (A): F_lambda = F_nu c / lambda^2.
	 */
	public static double jy2erg(double jy, double lambda){
		return jy * 1e-23 * C_ANGSTROM / (lambda * lambda);
	}
}
