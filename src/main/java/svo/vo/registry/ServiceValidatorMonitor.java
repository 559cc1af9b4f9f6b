package svo.vo.registry;

/**
 * Clase para ser usada con synchronized por varios hilos que deben de esperar
 * hasta que todos
 * terminen, para entonces continuar su ejecución. Las sentencias de sincronización
 * deben de estar
 * en la clase que use la instancia de esta clase monitor, no aquí.
 *
 */
public class ServiceValidatorMonitor extends Thread {

	private int enEjecucion = 0;

	/**
	 * Each iniciaProceso must be matched by one finProceso. esperaFin returns once the count is 0
	 * or below. An interrupt is printed and waiting goes on.
	 */
	public synchronized void iniciaProceso() {
		enEjecucion++;
		notify();
	}

	public synchronized void finProceso() {
		enEjecucion--;
		notify();
	}

	public synchronized void esperaFin() {
		while (enEjecucion > 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
