package physpar;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import darwin.web.Configuracion;

import renvidor.Kurucz;

/**
 * Calculo de parametros fisicos de una estrella: temperatura por ajuste de la fotometria V+JHK
 * (2MASS) a la rejilla de Kurucz (renvidor.Kurucz), y parametros de la fotometria uvby-beta.
 *
 * Calibracion uvby-beta (estrellas F y G tempranas, 0.22 <= (b-y)0 < 0.375, 2.55 <= beta <= 2.72):
 * <ul>
 * <li>Color intrinseco (b-y)0 = 2.943 - beta, termino principal de la relacion de Crawford (1975,
 * AJ 80, 955); E(b-y) = (b-y) - (b-y)0 (no negativo), m0 = m1 + 0.32 E(b-y), c0 = c1 - 0.20 E(b-y).</li>
 * <li>[Fe/H] de Schuster y Nissen (1989, A&amp;A 221, 65), formula para estrellas F.</li>
 * <li>Teff de Alonso, Arribas y Martinez-Roger (1996, A&amp;A 313, 873), con (b-y)0, c0 y [Fe/H].</li>
 * <li>Mv = Mv(ZAMS) - 9 dc0, con dc0 = c0 - c1(ZAMS), como en Crawford (1975); Mv(ZAMS) y
 * c1(ZAMS) en funcion de beta se aproximan linealmente entre F0 V (beta 2.72, c1 0.60, Mv 2.7)
 * y G0 V (beta 2.59, c1 0.33, Mv 4.4).</li>
 * <li>log g de Teff y Mv para una masa de 1.2 masas solares y correccion bolometrica nula.</li>
 * </ul>
 * Av = 4.27 E(b-y), como en renvidor.Kurucz.
 *
 * Flags de salida: [0] y [1] los de la entrada (ver EntradaTempIRSED); [2] 1 si la estrella no
 * tiene indices uvby-beta o esta fuera del rango de la calibracion; [3] 1 si falta alguna
 * magnitud JHK del 2MASS o la V; [4] 1 si el ajuste de Kurucz rechaza la estrella; [5] 1 si no
 * hay paralaje.
 */
public class TempIRSED {

	private static final String TABLA_KURUCZ = "taula.VjJHK_Kur_new";
	private static final Pattern TIPO_ESPECTRAL = Pattern.compile("^\\s*([OBAFGKM][0-9.]*):?\\s*((?:I|V)[IVab]*(?:[-/](?:I|V)[IVab]*)?)?");

	/**
	 * Rellena la entrada con una fila de Hipparcos: identificador, V, paralaje y su error, tipo
	 * espectral y posicion, buscando las columnas por UCD o por nombre.
	 */
	public static void rellenaDatosTempIRSedHipparcos(Vector cabecera, Vector fila, EntradaTempIRSED entrada){
		String hip = valor(cabecera, fila, new String[]{"ID_MAIN","meta.id;meta.main"}, "HIP");
		if (hip!=null) entrada.setId("HIP " + hip);
		entrada.setVHipparcos(numero(valor(cabecera, fila, new String[]{"PHOT_JHN_V","phot.mag;em.opt.V"}, "Vmag")));
		entrada.setParalaje(new Float[]{numero(valor(cabecera, fila, new String[]{"POS_PARLX_TRIG","pos.parallax.trig"}, "Plx")),
				numero(valor(cabecera, fila, new String[0], "e_Plx"))});
		entrada.setSpType(valor(cabecera, fila, new String[]{"SPECT_TYPE_MK","src.spType"}, "SpType"));
		Float ra = numero(valor(cabecera, fila, new String[]{"POS_EQ_RA_MAIN","pos.eq.ra;meta.main"}, "RAICRS"));
		Float de = numero(valor(cabecera, fila, new String[]{"POS_EQ_DEC_MAIN","pos.eq.dec;meta.main"}, "DEICRS"));
		if (ra!=null && de!=null) entrada.setCoordenadas(new Double[]{ra.doubleValue(), de.doubleValue()});
	}

	/**
	 * Rellena la entrada con una fila de Stromgren (la de ConsultaSIAP.getStromgrenDataForWeb):
	 * V y su error, b-y, m1, c1 y beta.
	 */
	public static void rellenaDatosTempIRSedStromgren(Vector cabecera, Vector fila, EntradaTempIRSED entrada){
		Float v = numero(valor(cabecera, fila, new String[0], "Vmag"));
		if (v!=null) {
			entrada.setVStromgren(new Float[]{v, numero(valor(cabecera, fila, new String[0], "e_Vmag"))});
			if (entrada.getVHipparcos()!=null && Math.abs(entrada.getVHipparcos().floatValue()-v.floatValue())>0.1)
				entrada.getFlags()[1] = Integer.valueOf(1);
		}
		entrada.setB_y(numero(valor(cabecera, fila, new String[0], "b-y")));
		entrada.setM1(numero(valor(cabecera, fila, new String[0], "m1")));
		entrada.setC1(numero(valor(cabecera, fila, new String[0], "c1")));
		entrada.setBeta(numero(valor(cabecera, fila, new String[0], "Beta")));
	}

	/**
	 * Rellena la entrada con una fila del 2MASS: J, H y K con sus errores, y el flag de calidad.
	 */
	public static void rellenaDatosTempIRSed2Mass(Vector cabecera, Vector fila, EntradaTempIRSED entrada){
		entrada.setJ2Mass(new Float[]{numero(valor(cabecera, fila, new String[0], "Jmag")), numero(valor(cabecera, fila, new String[0], "e_Jmag"))});
		entrada.setH2Mass(new Float[]{numero(valor(cabecera, fila, new String[0], "Hmag")), numero(valor(cabecera, fila, new String[0], "e_Hmag"))});
		entrada.setK2Mass(new Float[]{numero(valor(cabecera, fila, new String[0], "Kmag")), numero(valor(cabecera, fila, new String[0], "e_Kmag"))});
		String qflg = valor(cabecera, fila, new String[0], "Qflg");
		if (qflg!=null && !qflg.trim().matches("A*")) entrada.getFlags()[0] = Integer.valueOf(1);
	}

	/**
	 * Calcula los parametros fisicos. La rejilla de Kurucz debe estar en el directorio de datos
	 * (Configuracion.getDataDir()).
	 */
	public static SalidaTempIRSED calculaTempIRSED(EntradaTempIRSED entrada) throws IOException, InterruptedException{
		if (!new File(Configuracion.getDataDir(), TABLA_KURUCZ).canRead())
			throw new IOException("No se encuentra la rejilla de Kurucz en " + Configuracion.getDataDir());
		SalidaTempIRSED salida = new SalidaTempIRSED();
		Integer[] flags = {0, 0, 0, 0, 0, 0};
		if (entrada.getFlags()!=null)
			for (int i=0;i<entrada.getFlags().length && i<2;i++) if (entrada.getFlags()[i]!=null) flags[i] = entrada.getFlags()[i];

		Float v = (entrada.getVStromgren()!=null && entrada.getVStromgren()[0]!=null) ? entrada.getVStromgren()[0] : entrada.getVHipparcos();
		float errV = (entrada.getVStromgren()!=null && entrada.getVStromgren()[0]!=null) ? valorODefecto(entrada.getVStromgren()[1], 0f) : 0.02f;
		Float par = (entrada.getParalaje()!=null) ? entrada.getParalaje()[0] : null;
		float errPar = (entrada.getParalaje()!=null) ? valorODefecto(entrada.getParalaje()[1], 0f) : 0f;
		if (par==null || par.floatValue()<=0) flags[5] = 1;
		else salida.setDist(Float.valueOf(1000f / par.floatValue()));

		// Calibracion uvby-beta
		float eby = 0f;
		float errEby = 0f;
		boolean calibrada = false;
		if (entrada.getB_y()!=null && entrada.getM1()!=null && entrada.getC1()!=null && entrada.getBeta()!=null){
			float beta = entrada.getBeta().floatValue();
			double by0 = 2.943 - beta;
			if (beta>=2.55 && beta<=2.72 && by0>=0.22 && by0<0.375){
				eby = (float) Math.max(0.0, entrada.getB_y().floatValue() - by0);
				errEby = 0.01f;
				double m0 = entrada.getM1().floatValue() + 0.32 * eby;
				double c0 = entrada.getC1().floatValue() - 0.20 * eby;
				double c3 = 0.6322 - 3.58 * by0 + 5.196 * by0 * by0;
				if (m0 > c3){
					double feh = 1.052 - 73.21 * m0 + 280.9 * m0 * by0 + 333.95 * m0 * m0 * by0 - 595.5 * m0 * by0 * by0
							+ (5.486 - 41.62 * m0 - 7.963 * by0) * Math.log10(m0 - c3);
					double theta = 0.537 + 0.854 * by0 + 0.080 * by0 * by0 - 0.031 * by0 * c0 - 0.019 * by0 * feh;
					double teff = 5040.0 / theta;
					double fraccion = (2.72 - beta) / (2.72 - 2.59);
					double c1Zams = 0.60 - 0.27 * fraccion;
					double mvZams = 2.7 + 1.7 * fraccion;
					double mv = mvZams - 9.0 * (c0 - c1Zams);
					double logg = 4.44 + Math.log10(1.2) + 4.0 * Math.log10(teff / 5777.0) + 0.4 * (mv - 4.74);
					salida.setStTeff(Integer.valueOf((int) Math.round(teff)));
					salida.setStFeH(Float.valueOf((float) feh));
					salida.setStLogg(Float.valueOf((float) logg));
					salida.setMv(Float.valueOf((float) mv));
					salida.setStPhotReg(by0 < 0.30 ? "F" : "G");
					if (v!=null) salida.setStDist(Float.valueOf((float) Math.pow(10.0, (v.floatValue() - mv - 4.27 * eby + 5.0) / 5.0)));
					calibrada = true;
				}
			}
		}
		if (!calibrada) flags[2] = 1;
		salida.setAv(new Float[]{Float.valueOf(4.27f * eby), Float.valueOf(4.27f * errEby)});

		// log g y [Fe/H] del ajuste: los de la entrada, o los de Stromgren, o valores por defecto.
		Float[] logg = (entrada.getLogg()!=null) ? new Float[]{entrada.getLogg(), 0.1f}
				: (salida.getStLogg()!=null) ? new Float[]{salida.getStLogg(), 0.25f} : new Float[]{4.0f, 0.5f};
		Float[] feh = (entrada.getFeH()!=null) ? new Float[]{entrada.getFeH(), 0.1f}
				: (salida.getStFeH()!=null) ? new Float[]{salida.getStFeH(), 0.15f} : new Float[]{0.0f, 0.3f};
		salida.setLogg(logg);
		salida.setFeH(feh);

		// Temperatura por ajuste V+JHK
		if (v==null || !completa(entrada.getJ2Mass()) || !completa(entrada.getH2Mass()) || !completa(entrada.getK2Mass())){
			flags[3] = 1;
		} else {
			double[] datos = {v.floatValue(), errV,
					entrada.getJ2Mass()[0].floatValue(), valorODefecto(entrada.getJ2Mass()[1], 0f),
					entrada.getH2Mass()[0].floatValue(), valorODefecto(entrada.getH2Mass()[1], 0f),
					entrada.getK2Mass()[0].floatValue(), valorODefecto(entrada.getK2Mass()[1], 0f),
					eby, logg[0].floatValue(), logg[1].floatValue(), feh[0].floatValue(), feh[1].floatValue(),
					(par==null) ? 0.0 : par.floatValue(), errPar};
			double[] resultado = new Kurucz().calcularValores(datos);
			if (resultado==null || resultado[0]<=0) flags[4] = 1;
			else {
				salida.setTeffIR(new Integer[]{Integer.valueOf((int) Math.round(resultado[0])), Integer.valueOf((int) Math.round(resultado[1]))});
				salida.setChi2(Float.valueOf((float) resultado[8]));
			}
		}

		if (entrada.getSpType()!=null){
			Matcher m = TIPO_ESPECTRAL.matcher(entrada.getSpType());
			if (m.find()){
				salida.setSpType(m.group(1));
				salida.setLumClass(m.group(2));
			}
		}
		salida.setFlags(flags);
		return salida;
	}

	private static boolean completa(Float[] par){
		return par!=null && par[0]!=null;
	}

	private static float valorODefecto(Float valor, float defecto){
		return (valor==null) ? defecto : valor.floatValue();
	}

	/**
	 * Valor de la primera columna con alguno de los UCDs dados o, si no la hay, con el nombre
	 * dado. null si no hay tal columna o la celda esta vacia.
	 */
	private static String valor(Vector cabecera, Vector fila, String[] ucds, String nombre){
		int pos = -1;
		for (int i=0;i<cabecera.size() && pos<0;i++){
			String[] campo = (String[]) cabecera.elementAt(i);
			for (int u=0;u<ucds.length;u++) if (campo[1].equalsIgnoreCase(ucds[u])) pos = i;
		}
		for (int i=0;i<cabecera.size() && pos<0;i++){
			if (((String[]) cabecera.elementAt(i))[0].equalsIgnoreCase(nombre)) pos = i;
		}
		if (pos<0 || pos>=fila.size()) return null;
		String salida = ((String) fila.elementAt(pos)).trim();
		return (salida.length()==0) ? null : salida;
	}

	private static Float numero(String texto){
		if (texto==null) return null;
		try {
			return Float.valueOf(texto);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
