/*
 * Holds a main method whose only action is throwing a fixed Error.
 */
package cynetro;

public class ProbadorHipparcos{

  public static void main(String[] args) throws Exception{
    throw new Error("Unresolved compilation problem: \n" +
    		"\tThe method getVOTableVizier(Integer, Integer[], Double[], String[], String) in the type Hipparcos is not applicable for the arguments (null, Integer[])\n");
  }
}
