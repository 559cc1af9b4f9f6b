package cds;

import AstroCoo_pkg.AstroCoo;
import AstroCoo_pkg.AstroCooServiceLocator;

/**
 * Conversion de coordenadas a traves del servicio AstroCoo.
 */
public class AstroCooClient {

	/** Decimales que se piden al servicio. */
	private static final int PRECISION = 8;

	/**
	 * Posicion convertida, en grados.
	 */
	public static class ResultadoAstroCooClient {
		private double lon;
		private double lat;

		public ResultadoAstroCooClient(double lon, double lat){
			this.lon = lon;
			this.lat = lat;
		}

		public double getLon(){
			return lon;
		}

		public double getLat(){
			return lat;
		}
	}

	/**
	 * Convierte (lon, lat) en grados del sistema frame1 y equinoccio equinox1 a frame2 y equinox2.
	 */
	public static ResultadoAstroCooClient transformCoords(int frame1, int frame2, double lon, double lat,
			double equinox1, double equinox2) throws Exception{
		AstroCoo servicio = new AstroCooServiceLocator().getAstroCoo();
		String respuesta = servicio.convert(frame1, frame2, lon, lat, PRECISION, equinox1, equinox2);
		String[] partes = respuesta.trim().split("\\s+");
		return new ResultadoAstroCooClient(Double.parseDouble(partes[0]), Double.parseDouble(partes[1]));
	}
}
