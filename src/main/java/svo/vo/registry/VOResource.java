package svo.vo.registry;

import java.io.Serializable;

/**
 * Recurso (servicio) del registro VO. La validez es 0 si el servicio respondio y -1 si no.
 * Se ordenan por titulo, sin distinguir mayusculas; los que no tienen titulo van primero.
 */
public class VOResource implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String shortName;
	private String identifier;
	private String serviceURL;
	private String serviceType;
	private String contentType;
	private int validity = 0;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getShortName() { return shortName; }
	public void setShortName(String shortName) { this.shortName = shortName; }
	public void setIdentifier(String identifier) { this.identifier = identifier; }
	public String getServiceURL() { return serviceURL; }
	public void setServiceURL(String serviceURL) { this.serviceURL = serviceURL; }
	public String getServiceType() { return serviceType; }
	public void setServiceType(String serviceType) { this.serviceType = serviceType; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public int getValidity() { return validity; }
	public void setValidity(int validity) { this.validity = validity; }

	public int compareTo(Object obj) {
		String otro = ((VOResource) obj).title;
		if (title==null) return (otro==null) ? 0 : -1;
		if (otro==null) return 1;
		return title.compareToIgnoreCase(otro);
	}
}
