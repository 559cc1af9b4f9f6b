/*
 * STAND-IN for the CDS AstroCoo SOAP service. The conversion is computed locally with
 * Starlink PAL instead of asking the service.
 *
 * Frame numbers accepted:
 *   1 = FK4 (equinox given as a Besselian year, e.g. 1950.0)
 *   6 = FK5 (equinox given as a Julian year, e.g. 2000.0)
 * Any other frame throws IllegalArgumentException.
 */
package AstroCoo_pkg;

import java.util.Locale;

import uk.ac.starlink.pal.AngleDR;
import uk.ac.starlink.pal.Pal;

/**
 * Conversion de coordenadas ecuatoriales entre FK4 y FK5 (sustituto local con PAL).
 */
public class AstroCoo {

	public static final int FK4 = 1;
	public static final int FK5 = 6;

	private final Pal pal = new Pal();

	/**
	 * Convierte (lon, lat) en grados y devuelve "lon lat" en grados con precision decimales.
	 */
	public String convert(int frame1, int frame2, double lon, double lat, int precision,
			double equinox1, double equinox2) {
		AngleDR r = new AngleDR(Math.toRadians(lon), Math.toRadians(lat));
		AngleDR fk5 = aFk5J2000(frame1, r, equinox1);
		AngleDR salida;
		if (frame2 == FK5) {
			salida = pal.Preces("FK5", 2000.0, equinox2, fk5);
		} else if (frame2 == FK4) {
			AngleDR b1950 = pal.Fk54z(fk5, 1950.0).getAngle();
			salida = pal.Preces("FK4", 1950.0, equinox2, b1950);
		} else {
			throw new IllegalArgumentException("AstroCoo: sistema no soportado: " + frame2);
		}
		double ra = Math.toDegrees(salida.getAlpha());
		if (ra < 0) ra += 360.0;
		String formato = "%." + precision + "f %." + precision + "f";
		return String.format(Locale.US, formato, ra, Math.toDegrees(salida.getDelta()));
	}

	private AngleDR aFk5J2000(int frame, AngleDR r, double equinox) {
		if (frame == FK5) return pal.Preces("FK5", equinox, 2000.0, r);
		if (frame == FK4) return pal.Fk45z(pal.Preces("FK4", equinox, 1950.0, r), 1950.0);
		throw new IllegalArgumentException("AstroCoo: sistema no soportado: " + frame);
	}
}
