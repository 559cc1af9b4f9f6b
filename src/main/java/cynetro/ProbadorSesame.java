/*
 * Starts a NameResolver thread for a fixed object name and waits for it, printing "Paso" on each
 * wait.
 */
package cynetro;

import svo.nameresolution.NameResolver;

public class ProbadorSesame{


  public static void main(String[] args) throws Exception{
    NameResolver nr = new NameResolver("hd 142666");
    System.out.println("Vamos a lanzar el thread;");
    nr.start();
    System.out.println("Thread lanzado");
    while(true){
      // Completion is checked before the timeout, so a finished resolution never throws, and the
      // elapsed time is checked only after a one-second sleep.
      if(nr.isFinished()){
        break;
      }else{
        System.out.println("Paso");
        Thread.sleep(1000);
      }
      if(nr.getElapsedTime()>3000){
        throw new Exception("Timeout en resolucion de nombres");
      }
    }
  }
  
}
