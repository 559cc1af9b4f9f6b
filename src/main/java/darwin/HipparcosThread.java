package darwin;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * Para hacer consultas al servicio COS-LAEFF
 * y acelerar sus respuestas se paralelizan las llamadas a traves
 * de hilos que ejecutan cada uno una llamada.
 */
public class HipparcosThread extends Thread {
	
	/**
	 * Every argument is stored as given and passed unchanged to Hipparcos.queryHipparcos when the
	 * thread runs.
	 */
	private Integer numRes;
	private Integer numsHipparcos[];
	private Double plx[];
	private String sptype[];
	private String lumclass[];
	private String b_v;
	private Double beta[];
	private String filters[];
	private Double filterCCDMMaxRho;
	private Writer out;
	
	//El resultado se recoge en este Vector
	private Vector vSalidaHipparcos;
	
	public HipparcosThread(Integer numRes,	Integer numsHipparcos[], Double plx[],	String sptype[],
			String lumclass[], String b_v, Double beta[], String filters[],	Double filterCCDMMaxRho,	Writer out){
		this.numRes=numRes;
		this.numsHipparcos = numsHipparcos;
		this.plx = plx;
		this.sptype = sptype;
		this.lumclass = lumclass;
		this.b_v = b_v;
		this.beta = beta;
		this.filters = filters;
		this.filterCCDMMaxRho = filterCCDMMaxRho;
		this.out = out;
	}
	
	/**
	 * Devuelve el resultado que el hilo ha obtenido al retornar.
	 * @return El vector resultado de la consulta.
	 */
	public Vector getVHipparcos(){
		// Null until run has assigned the result, so callers should join the thread before reading
		// it.
		return vSalidaHipparcos;
	}
	
	public void run(){
		// The query writes to out, and the writer is flushed and closed right after, so each
		// thread needs its own Writer that nobody uses afterwards.
		vSalidaHipparcos = Hipparcos.queryHipparcos(numRes, numsHipparcos, plx,
				sptype, lumclass, b_v, beta,  filters, filterCCDMMaxRho, out);
		System.out.println("vSalidaHipparcos.size() = " + vSalidaHipparcos.size());
		
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
