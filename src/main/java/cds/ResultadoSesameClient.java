package cds;

/**
 * Respuesta de Sesame para un nombre: posicion J2000 en grados y nombres equivalentes.
 */
public class ResultadoSesameClient {

	private Double ra;
	private Double de;
	private String[] alias;

	public ResultadoSesameClient(Double ra, Double de, String[] alias){
		this.ra = ra;
		this.de = de;
		this.alias = alias;
	}

	public Double getRa(){
		return ra;
	}

	public Double getDe(){
		return de;
	}

	public String[] getAlias(){
		return alias;
	}
}
