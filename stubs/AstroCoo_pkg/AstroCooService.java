/*
 * STAND-IN for the CDS AstroCoo SOAP client (outside code that cannot be had here).
 * Only the members the project calls; see AstroCoo.java.
 */
package AstroCoo_pkg;

/**
 * Localizador del servicio AstroCoo (sustituto).
 */
public interface AstroCooService {

	AstroCoo getAstroCoo() throws Exception;
}
