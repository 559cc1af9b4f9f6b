/*
 * Sends each call to a UCD web service as a hand-built SOAP envelope over HTTP POST and reads the
 * answer from the reply text by string search, without an XML parser. translate and explain both
 * go through llama, which returns the unescaped content of the element named after the method plus
 * "Return", and any failure reaches the caller as a ServiceException.
 */
package cds;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Cliente SOAP minimo del servicio de UCDs del CDS.
 */
public class UcdClient {

	private static final String URL_UCD = "http://cdsws.u-strasbg.fr/axis/services/UCD";

	/**
	 * Traduce un UCD1 a UCD1+.
	 */
	public static String translate(String ucd1) throws ServiceException{
		return llama("translate", "ucd1", ucd1);
	}

	/**
	 * Descripcion de un UCD. El servicio contesta un texto que empieza por "*" si no lo conoce.
	 */
	public static String explain(String ucd) throws ServiceException{
		return llama("explain", "ucd", ucd);
	}

	private static String llama(String metodo, String argumento, String valor) throws ServiceException{
		String peticion = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
			+ "<ns1:" + metodo + " xmlns:ns1=\"urn:UCD\"><" + argumento + ">" + escapa(valor) + "</" + argumento + ">"
			+ "</ns1:" + metodo + "></soapenv:Body></soapenv:Envelope>";
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(URL_UCD).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			con.setRequestProperty("SOAPAction", "\"\"");
			OutputStream out = con.getOutputStream();
			out.write(peticion.getBytes("UTF-8"));
			out.close();
			if (con.getResponseCode() != 200) throw new ServiceException("UCD: respuesta HTTP " + con.getResponseCode());
			InputStream ins = con.getInputStream();
			ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
			ins.transferTo(respuesta);
			ins.close();
			String xml = respuesta.toString("UTF-8");
			// The answer is found by text: for "translate" it looks for "<translateReturn", moves
			// past the ">" that ends that tag, and cuts up to "</translateReturn>".
			int ini = xml.indexOf("<" + metodo + "Return");
			if (ini < 0) throw new ServiceException("UCD: respuesta sin " + metodo + "Return");
			ini = xml.indexOf(">", ini) + 1;
			int fin = xml.indexOf("</" + metodo + "Return>", ini);
			return desescapa(xml.substring(ini, fin));
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("UCD: " + e.getMessage(), e);
		}
	}

	/**
	 * "&" is replaced first so that the entities added by the later replacements are not escaped
	 * again.
	 */
	private static String escapa(String s){
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * "&amp;" is replaced last, so "&amp;lt;" becomes the literal text "&lt;" and not "<".
	 */
	private static String desescapa(String s){
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
