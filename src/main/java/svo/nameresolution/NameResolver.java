/*
 * Runs one SesameClient.sesameSearch on its own thread; a caller starts it, polls isFinished and
 * reads getResolution afterwards. Any exception leaves the result null.
 */
package svo.nameresolution;

import cds.ResultadoSesameClient;
import cds.SesameClient;

import java.util.Date;

/**
 * Hilo que ejecuta una resolución de nombres mediante Sesame.
 *
 */
public class NameResolver extends Thread {

	private String nametoresolve = "";
	private volatile boolean isFinished = false;
	private long timeInit = 0;
	private volatile ResultadoSesameClient resultado = null;

	public NameResolver(String name) {
		nametoresolve = name;
	}

	public void run() {
		Date date = new Date();
		timeInit = date.getTime();

		try {
			resultado = SesameClient.sesameSearch(nametoresolve);
		} catch (Exception e) {
			e.printStackTrace();
			resultado = null;
		}
		isFinished = true;
	}

	/**
	 * Before run starts timeInit is 0, so this returns the whole current epoch time in
	 * milliseconds.
	 */
	public long getElapsedTime() {
		Date date = new Date();
		return date.getTime() - timeInit;
	}

	public ResultadoSesameClient getResolution() {
		return resultado;
	}

	public boolean isFinished() {
		return isFinished;
	}

}
