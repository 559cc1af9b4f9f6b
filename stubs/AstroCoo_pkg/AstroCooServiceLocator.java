/*
 * STAND-IN for the CDS AstroCoo SOAP client (outside code that cannot be had here).
 * It hands out a local converter instead of a SOAP stub; see AstroCoo.java.
 */
package AstroCoo_pkg;

/**
 * Localizador del servicio AstroCoo (sustituto local).
 */
public class AstroCooServiceLocator implements AstroCooService {

	public AstroCoo getAstroCoo() {
		return new AstroCoo();
	}
}
