package svo.vo.registry;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * Hilo que verifica un recurso SSAP VO, ejecutando una petición y verificando la recuperación
 * de cualquier dato, incluso sin haber selecionado espectros. Ojo, necesita SSAP
 * genérico válido que responda cuando se le piden 0 espectros, o va a salir descartado
 * cada servicio que verifique.
 */
public class ServiceValidator extends Thread {

	private String error = "";
	private volatile long timeInit = 0;
	private VOResource resource = null;

	public ServiceValidator(VOResource resource) {
		this.resource = resource;
	}

	/**
	 * Requests a tiny region (SIZE=0.000001 at POS=10,10) so a working service answers with little
	 * data. Validity 0 means one read returned without error, and an empty body also counts.
	 * Validity -1 means there was no URL, it is the excluded endpoint, or an I/O error occurred.
	 */
	public void run() {
		Date date = new Date();
		timeInit = date.getTime();

		String urlstr = null;
		if (resource == null || resource.getServiceURL() == null
				|| resource.getServiceURL().length() <= 0) {
			urlstr = null;
		} else {
			urlstr = RegistrySearch.correctBaseURL(resource.getServiceURL())
					+ "POS=10,10&SIZE=0.000001";
		}

		// The excluded endpoint is marked invalid without connecting.
		if (urlstr == null
				|| urlstr
						.startsWith("http://esavo02.esac.esa.int:8080/cielossaToolKit/cielossa.jsp")) {
			resource.setValidity(-1);
		} else {
			try {
				URL url = new URL(urlstr);
				URLConnection con = url.openConnection();
				con.setConnectTimeout(30000);
				// Set before connect, where the connection takes it, so that it applies to the read below.
				con.setReadTimeout(30000);
				con.connect();
				try (InputStream ins = con.getInputStream()) {
					ins.read();
				}

				resource.setValidity(0);
			} catch (MalformedURLException e) {
				System.out.println("ERROR en servicio : " + urlstr + "   "
						+ e.getMessage());
				e.printStackTrace();
				resource.setValidity(-1);
			} catch (java.io.IOException e) {
				System.out.println("ERROR en servicio : " + urlstr + "   "
						+ e.getMessage());
				e.printStackTrace();
				resource.setValidity(-1);
			}
		}

	}

	/**
	 * Synchronized because the monitoring thread in verifyServices calls these while run is in
	 * progress.
	 */
	public synchronized long getElapsedTime() {
		Date date = new Date();
		return date.getTime() - timeInit;
	}

	public synchronized String getError() {
		return error;
	}

	public synchronized void setError(String error) {
		this.error = error;
	}

	public synchronized VOResource getResource() {
		return resource;
	}

}
