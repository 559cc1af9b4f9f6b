/*
 * Holds a main method that does nothing except throw a fixed Error.
 */
package cynetro;

public class ProbadorConsultaVizier{

  public static void main(String[] args) throws Exception {
    // Running this class always ends with this Error; no query is ever made and nothing else is
    // printed.
    throw new Error("Unresolved compilation problems: \n\tThe method searchMultiplicity(int[], String[], Writer) in the type GetData is not applicable for the arguments (int[], String[])\n\tThe method searchMultiplicity(int[], String[], Writer) in the type GetData is not applicable for the arguments (int[], String[])\n\tThe method searchMultiplicity(int[], String[], Writer) in the type GetData is not applicable for the arguments (int[], String[])\n");
  }

}
