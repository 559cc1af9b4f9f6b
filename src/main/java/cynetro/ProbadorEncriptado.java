/*
 * Prints what Encriptado.md5 returns for a fixed input string.
 */
package cynetro;

import svo.varios.utiles.seguridad.Encriptado;

public class ProbadorEncriptado {

  public static void main(String[] args) throws Exception {
    String salida = Encriptado.md5("hola");
    System.out.println(salida);
  }

}
