package utiles;

/**
 * Pasa a texto los valores de las salidas de calculo; un valor nulo da "".
 */
public class DataToString {

	public static String toString(Integer valor){
		if (valor==null) return "";
		return valor.toString();
	}

	public static String toString(Float valor){
		if (valor==null) return "";
		return valor.toString();
	}
}
