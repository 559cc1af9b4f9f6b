/*
 * Builds one merged table for a list of Hipparcos stars and writes it as ASCII or VOTable. The
 * constructor does all the work. It finds the RA, DEC and main-ID columns of the input and learns
 * each requested VizieR catalog's columns from a one-row probe query. Then, for each star, it runs
 * the enabled cone searches around the star's position and appends the first match, the fitted
 * physical parameters, the parameter columns from addParam and the multiplicity counts. Every
 * table here, input or output, is a Vector: element 0 is a descriptor, element 1 a Vector of
 * String[] headers (name, UCD, datatype, arraysize, description, unit, ...), and each element from
 * 2 on holds one star's String cells. printToStream only reads the finished table and the
 * multiplicity tables kept in fields.
 */
package darwin;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import physpar.EntradaTempIRSED;
import physpar.SalidaTempIRSED;
import physpar.TempIRSED;

import utiles.DataToString;
import utiles.StringUtils;

import vo.SortConsulta;
import vo.vizier.ConsultaSIAP;
import vo.votable.AnalizadorVOTable;

/** Calcula la tabla solicitada por el usuario
 */
public class GetData {

	/** Radio por defecto para las búsquedas */
    public static double radioDefecto=0.001388889;

    // Valores para la búsqueda y filtrado del resultado de la consulta de Hipparcos
    /* Consulta a Hipparcos
     * Buscaremos columnas por UCD
     * Se mostrarán en el mismo orden-formato que el original
     */
    private Vector vGeneral=new Vector();
    /**
     * One table per multiplicity catalog, indexed like multCatalogs, with a null slot where a name
     * is blank; assigned at the end of the constructor and read by printToStream.
     */
    private Vector[] vectsMultiplicity=new Vector[0];
    /**
     * Input table in the shared layout; addParam reads its rows for coordinates, so output row i
     * must stay matched to input row i.
     */
    private Vector vHipparcos = new Vector();
    /**
     * Indices into the input header of the columns to copy, in output order; negative entries are
     * skipped both for the header and for each row, which keeps the two the same width.
     */
    private int[] posCols = new int[0];
    /**
     * Identifiers parsed from the main-ID column, one per input data row (row i maps to index
     * i-2); stays empty when no such column exists, and then no multiplicity search is made.
     */
    private int[] numsHipparcos=new int[0];

    /** parámetros del catálogo de Stromgren*/
    private boolean getStromgren=false;
    /** parámetros del catálogo de 2 Mass*/
    private boolean get2Mass=false;
    /** RADIO para las búsquedas con STROMGREN y 2Mass */
    private Double radio=new Double(0.016666667);

    /** parámetros del Iras Point Source Catalog */
    private boolean getIrasPSC=false;
    /**
     * Kept when the constructor receives null for this radius; the other radius fields fall back
     * the same way.
     */
    private Double radioIrasPSC=new Double(0.005555556);

    /** parámetros del Iras Faint Source Catalog */
    private boolean getIrasFSC=false;
    private Double radioIrasFSC=new Double(0.005555556);

    /** parámetros del ROSAT */
    private boolean getRosat=false;
    private Double radioRosat=new Double(0.002777778);


    /** parámetros de PhysPar */
    private boolean getPhyspar = false;
    /**
     * Field initializers run per instance, so this takes radioDefecto as it is at construction
     * time; changing the public static later does not affect objects already built.
     */
    private Double radioPhyspar = new Double(radioDefecto);
    /**
     * Tokens that choose how physical parameters are obtained; the constructor matches them
     * case-insensitively against compute and the explore_vizier_* names and ignores anything else.
     */
    private String[] physparSources = null;


    /**
     * Catalog lists passed to addParam, one per parameter group; null or empty yields no columns
     * for that group, and an entry equal to explore_vizier switches to a VizieR-wide search.
     */
    private String[] vsiniCatalogs=null;
    private String[] sptypeCatalogs=null;
    private String[] ageCatalogs=null;
    private String[] spacevCatalogs=null;
    private String[] propermCatalogs=null;
    private String[] radialvCatalogs=null;
    /**
     * Catalogs searched for multiplicity; each one adds one count column per star.
     */
    private String[] multCatalogs=null;

	/**
	 * All queries run inside the constructor, so building an object blocks on the network: one
	 * probe per enabled catalog plus one query per enabled catalog per star.
	 */
	public GetData(Vector vHipparcos, int[] posCols,
			boolean getStromgren, boolean get2Mass, Double radio,
    		boolean getIrasPSC, boolean getIrasFSC, Double radioIrasPSC, Double radioIrasFSC,
    		boolean getRosat, Double radioRosat, boolean getPhyspar,
    		Double radioPhyspar, String[] physparSources,
    		String[] vsiniCatalogs, String[] sptypeCatalogs, String[] ageCatalogs,
    		String[] spacevCatalogs, String[] propermCatalogs, String[] radialvCatalogs,
    		String[] multCatalogs
    		){

		// The input vector and the arrays are kept by reference, not copied, so later changes by
		// the caller show through.
		this.vHipparcos=vHipparcos;
		this.posCols=posCols;
		this.getStromgren=getStromgren;
		this.get2Mass=get2Mass;
		if (radio!=null) this.radio=radio;
		this.getIrasPSC=getIrasPSC;
		this.getIrasFSC=getIrasFSC;
		if (radioIrasPSC != null) this.radioIrasPSC=radioIrasPSC;
		if (radioIrasFSC != null) this.radioIrasFSC=radioIrasFSC;
		this.getRosat=getRosat;
		if (radioRosat != null) this.radioRosat=radioRosat;
		this.getPhyspar=getPhyspar;
		if (radioPhyspar != null) this.radioPhyspar=radioPhyspar;
		this.physparSources=physparSources;
		this.vsiniCatalogs=vsiniCatalogs;
		this.sptypeCatalogs=sptypeCatalogs;
    	this.ageCatalogs=ageCatalogs;
    	this.spacevCatalogs=spacevCatalogs;
    	this.propermCatalogs=propermCatalogs;
    	this.radialvCatalogs=radialvCatalogs;
    	this.multCatalogs=multCatalogs;


		// Each base URL ends with & so that a coordinate suffix (RA, DEC, SR) can be appended
		// directly; the -out parameters fix which columns come back, and the probes below learn
		// their headers from these same URLs.
		String urlBase2Mass="http://vizier.u-strasbg.fr/viz-bin/votable/-A?" +
				"-source=II/246/&-c.eq=J2000&-oc.form=dec&-c.u=deg&-c.geom=r&" +
				"-out.add=_RAJ2000,_DEJ2000&" +
				"-out=Jmag&-out=e_Jmag&-out=Hmag&-out=e_Hmag&-out=Kmag&-out=e_Kmag&" +
				"-out=Qflg&-out=Rflg&-out=Bflg&-out=Cflg&-out=Xflg&-out=Aflg&";
		String urlBaseStromgren="http://vizier.u-strasbg.fr/viz-bin/votable/-A?" +
		"-source=II/215/catalog&-c.eq=J2000&-oc.form=dec&-c.u=deg&-c.geom=r&" +
		"-out.add=_RAJ2000,_DEJ2000&-out=LID&-out=m_LID&-out=Vmag&-out=e_Vmag&-out=b-y&-out=e_b-y&-out=m1&-out=e_m1&-out=c1&-out=e_c1&-out=Beta&-out=e_Beta&";
		String urlBaseIrasPSC="http://vizier.u-strasbg.fr/viz-bin/votable/-A?" +
		"-source=II/125/main/&-c.eq=J2000&-oc.form=dec&-c.u=deg&-c.geom=r&" +
		"-out=IRAS&" +
        "-out=Fnu_12&"+
        "-out=Fnu_25&"+
        "-out=Fnu_60&"+
        "-out=Fnu_100&"+
        "-out=FQual_12&"+
        "-out=FQual_25&"+
        "-out=FQual_60&"+
        "-out=FQual_100&"+
        "-out=NLRS&"+
        "-out.add=_RAJ2000,_DEJ2000&";
		String urlBaseIrasFSC="http://vizier.u-strasbg.fr/viz-bin/votable/-A?" +
		"-source=II/156A/main/&-c.eq=J2000&-oc.form=dec&-c.u=deg&-c.geom=r&" +
		"-out.add=_RAJ2000,_DEJ2000&" +
		"-out=name&" +
        "-out=Fnu_12&"+
        "-out=Fnu_25&"+
        "-out=Fnu_60&"+
        "-out=Fnu_100&"+
        "-out=FQual_12&"+
        "-out=FQual_25&"+
        "-out=FQual_60&"+
        "-out=FQual_100&";
		String urlBaseRosat="http://vizier.u-strasbg.fr/viz-bin/votable/-A?" +
		"-source=IX/10A/1rxs&-c.eq=J2000&-oc.form=dec&-c.u=deg&-c.geom=r&" +
		"-out.add=_r&-out.add=_RAJ2000,_DEJ2000&" +
		"-out=1RXS&-out=PosErr&-out=NewFlag&-out=Count&-out=e_Count&-out=HR1&-out=e_HR1&-out=HR2&-out=e_HR2&";



		// These stay -1 if no header has the matching UCD; the per-star loop then calls
		// elementAt(-1), so an input with data rows must carry main RA and DEC columns.
		int indiceRaHipparcos=-1;
		int indiceDeHipparcos=-1;
		int indiceHipnumber=-1;
		String ra="";
		String de="";

		// Header widths taken from the probes; a star with no match gets that many blanks, so its
		// row stays as wide as the header.
		int numColStromgren=0;
		int numCol2Mass=0;

		int numColIrasPSC=0;
		int numColIrasFSC=0;
		int numColRosat=0;


		/* Calculamos el nombre de las columnas (ojo: se pone un prefijo por catálogo antes del nombre) */
		Vector vGeneral=new Vector();
		// The input descriptor is reused as-is; printToStream takes its element [1] as the VOTable
		// RESOURCE name.
		vGeneral.addElement(vHipparcos.elementAt(0)); // futuro resource de hipparcos

		Vector vCabecera = new Vector();


		// Calculamos las posiciones de RA, DEC y número Hipparcos
		for (int j=0;j<((Vector)vHipparcos.elementAt(1)).size();j++){
			String[] cabecera = (String[]) ((Vector)vHipparcos.elementAt(1)).elementAt(j);
			// Both the old-style and the UCD1+ spellings are accepted; the loop does not break, so
			// if several columns match, the last one wins.
			if (cabecera[1].equalsIgnoreCase("POS_EQ_RA_MAIN") || cabecera[1].equalsIgnoreCase("pos.eq.ra;meta.main")){
				indiceRaHipparcos=j;
			}
			if (cabecera[1].equalsIgnoreCase("POS_EQ_DEC_MAIN") || cabecera[1].equalsIgnoreCase("pos.eq.dec;meta.main")){
				indiceDeHipparcos=j;
			}
			if (cabecera[1].equalsIgnoreCase("ID_MAIN") || cabecera[1].equalsIgnoreCase("meta.id;meta.main")){
				indiceHipnumber=j;
			}
		}

		// Identifiers are collected only when the main-ID column was found.
		if (indiceHipnumber>=0){
			// One slot per data row; Integer.parseInt throws on a non-numeric identifier, and that
			// exception leaves the constructor.
			numsHipparcos=new int[vHipparcos.size()-2];
			for (int i=2;i<vHipparcos.size();i++){
				Vector filaHipparcos=(Vector)vHipparcos.elementAt(i);
				String hip=(String)filaHipparcos.elementAt(indiceHipnumber);
				numsHipparcos[i-2]=Integer.parseInt(hip);
			}
		}


		// The copied Hipparcos columns are added to the header first, so they lead every row.
		for (int j=0;j<posCols.length;j++){
			if (posCols[j]>=0){
				String[] cabecera = (String[]) ((Vector)vHipparcos.elementAt(1)).elementAt(posCols[j]);
				// The header array is copied before it gets its prefix, so the caller's vHipparcos
				// header keeps its names; the catalog headers below are renamed in place because
				// their probe results are discarded.
				String[] aux = new String[cabecera.length];
				for (int k=0;k<cabecera.length;k++) aux[k]=cabecera[k];
				aux[0]="hip_" + aux[0];
				vCabecera.add(aux);
			}
		}

		// Consultamos Stromgren
		if (getStromgren){
			// Probe query capped at one row (-out.max=1) at fixed coordinates; only its header
			// (element 1) is used, to learn the column names and count before any star is queried.
			AnalizadorVOTable votStromgren=null;
			try {
				votStromgren=new AnalizadorVOTable(
								new URL(
					        			urlBaseStromgren+
										"-out.max=1&RA=000.644&DEC=-28.677&SR=0.001"
										));
			} catch (MalformedURLException e) {
			}
		    SortConsulta.sortByCoordinates(votStromgren.getTable(),0.0,0.0);
		    Vector vStromgren=ConsultaSIAP.getData(votStromgren);
		    // size()>1 means a header came back; without it numColStromgren stays 0 and no
		    // Stromgren columns are added.
		    if (vStromgren!=null && vStromgren.size()>1){
				for (int j=0;j<((Vector)vStromgren.elementAt(1)).size();j++){
					String[] aux = (String[]) ((Vector)vStromgren.elementAt(1)).elementAt(j);
					// The prefix keeps names apart across catalogs; e.g. the Vmag column becomes
					// str_Vmag.
					aux[0]="str_" + aux[0];
					vCabecera.add(aux);
					numColStromgren++;
				}
		    }
		}

		// Consultamos 2 Mass
		if (get2Mass){
			// Same one-row header probe as for Stromgren; its column count sets numCol2Mass.
			AnalizadorVOTable vot2Mass=null;
			try {
				vot2Mass=new AnalizadorVOTable(
				 		new URL(
				        			urlBase2Mass+
									"-out.max=1&RA=078.15866&DEC=89.98904&SR=0.001"
									));
			} catch (MalformedURLException e) {
			}
		    SortConsulta.sortByCoordinates(vot2Mass.getTable(),0.0,0.0);
		    Vector v2Mass=ConsultaSIAP.getData(vot2Mass);

		    if (v2Mass!=null && v2Mass.size()>1){
				for (int j=0;j<((Vector)v2Mass.elementAt(1)).size();j++){
					String[] aux=((String[])((Vector)v2Mass.elementAt(1)).elementAt(j));
					// The prefixes hip_, str_, 2mass_, psc_, fsc_ and rosat_ mark the source of
					// each column in the merged header.
					aux[0]="2mass_" + aux[0];
					vCabecera.add(aux);
					numCol2Mass++;
				}
		    }
		}

		// Consultamos IrasPSC
		if (getIrasPSC){
			// Header probe for IRAS PSC; sets numColIrasPSC.
			AnalizadorVOTable votIrasPSC=null;
			try {
				votIrasPSC=new AnalizadorVOTable(
				 		new URL(
				        			urlBaseIrasPSC+
									"-out.max=1&RA=000.6448&DEC=-3.7105&SR=0.001"
									));
			} catch (MalformedURLException e) {
			}
		    SortConsulta.sortByCoordinates(votIrasPSC.getTable(),0.0,0.0);
		    Vector vIrasPSC=ConsultaSIAP.getData(votIrasPSC);

		    if (vIrasPSC!=null && vIrasPSC.size()>1){
				for (int j=0;j<((Vector)vIrasPSC.elementAt(1)).size();j++){
					String[] aux=((String[])((Vector)vIrasPSC.elementAt(1)).elementAt(j));
					aux[0]="psc_" + aux[0];
					vCabecera.add(aux);
					numColIrasPSC++;
				}
		    }
		}

		// Consultamos IrasFSC
		if (getIrasFSC){
			// Header probe for IRAS FSC; sets numColIrasFSC.
			AnalizadorVOTable votIrasFSC=null;
			try {
				votIrasFSC=new AnalizadorVOTable(
				 		new URL(
				        			urlBaseIrasFSC+
									"-out.max=1&RA=000.6430&DEC=23.1497&SR=0.001"
									));
			} catch (MalformedURLException e) {
			}
		    SortConsulta.sortByCoordinates(votIrasFSC.getTable(),0.0,0.0);
		    Vector vIrasFSC=ConsultaSIAP.getData(votIrasFSC);

		    if (vIrasFSC!=null && vIrasFSC.size()>1){
				for (int j=0;j<((Vector)vIrasFSC.elementAt(1)).size();j++){
					String[] aux=((String[])((Vector)vIrasFSC.elementAt(1)).elementAt(j));
					aux[0]="fsc_" + aux[0];
					vCabecera.add(aux);
					numColIrasFSC++;
				}
		    }
		}

		// Consultamos Rosat
		if (getRosat){
			// Header probe for ROSAT; sets numColRosat.
			AnalizadorVOTable votRosat=null;
			try {
				votRosat=new AnalizadorVOTable(
				 		new URL(
				        			urlBaseRosat+
									"-out.max=1&RA=233.7758&DEC=-08.8339&SR=0.001"
									));
			} catch (MalformedURLException e) {
			}
		    SortConsulta.sortByCoordinates(votRosat.getTable(),0.0,0.0);
		    Vector vRosat=ConsultaSIAP.getData(votRosat);

		    if (vRosat!=null && vRosat.size()>1){
				for (int j=0;j<((Vector)vRosat.elementAt(1)).size();j++){
					String[] aux=((String[])((Vector)vRosat.elementAt(1)).elementAt(j));
					aux[0]="rosat_" + aux[0];
					vCabecera.add(aux);
					numColRosat++;
				}
		    }
		}

		// PhysPar: según las fuentes pedidas, los parámetros se calculan por ajuste
		// ("compute") o se exploran en VizieR.
		boolean computePhyspar=false;
		// The explore flags only take effect after the per-star loop, through addParam, so their
		// columns come after every per-star catalog column and every computed column.
		boolean explorePhysparTeff=false;
		boolean explorePhysparLogg=false;
		boolean explorePhysparFeh=false;
		boolean explorePhysparEbv=false;
		if (getPhyspar){
			for (int i=0;i<physparSources.length;i++){
				// Tokens combine; e.g. {"compute","explore_vizier_teff"} sets both computePhyspar
				// and explorePhysparTeff.
				if (physparSources[i].equalsIgnoreCase("compute")) computePhyspar=true;
				else if (physparSources[i].equalsIgnoreCase("explore_vizier_teff")) explorePhysparTeff=true;
				else if (physparSources[i].equalsIgnoreCase("explore_vizier_logg")) explorePhysparLogg=true;
				else if (physparSources[i].equalsIgnoreCase("explore_vizier_feh")) explorePhysparFeh=true;
				else if (physparSources[i].equalsIgnoreCase("explore_vizier_ebv")) explorePhysparEbv=true;
			}
			if (computePhyspar){
				// Ten fixed headers in the shared nine-field layout; the per-star block near the
				// end appends exactly ten cells in this order, or ten blanks when the fit gives
				// nothing.
				String[] aux = new String[]{"TeffIR","PHYS_TEMP_EFFEC","int","","","K","","",""};
				vCabecera.add(aux);
				aux = new String[]{"e_TeffIR","ERROR","int","","","K","","",""};
				vCabecera.add(aux);
				aux = new String[]{"TeffStr","PHYS_TEMP_EFFEC","int","","","K","","",""};
				vCabecera.add(aux);
				aux = new String[]{"e_TeffStr","ERROR","int","","","K","","",""};
				vCabecera.add(aux);
				aux = new String[]{"logg","PHYS_GRAVITY","float","","","dex","","",""};
				vCabecera.add(aux);
				aux = new String[]{"e_logg","ERROR","float","","","dex","","",""};
				vCabecera.add(aux);
				aux = new String[]{"[Fe/H]","PHYS_ABUND_[FE/H]","float","","","dex","","",""};
				vCabecera.add(aux);
				aux = new String[]{"e_[Fe/H]","ERROR","float","","","dex","","",""};
				vCabecera.add(aux);
				aux = new String[]{"ebv","MODEL_EXTINCTION","float","","","mag","","",""};
				vCabecera.add(aux);
				aux = new String[]{"e_ebv","ERROR","float","","","mag","","",""};
				vCabecera.add(aux);
			}
		}

		// The header goes at index 1 and star rows follow from index 2, matching the input layout
		// so printToStream and addParam can treat both alike.
		vGeneral.add(vCabecera);

		Vector vFila = null;

		// One output row per input data row, in the same order; addParam and addOcurrencias rely
		// on this match.
		for (int indDatos=2;indDatos<vHipparcos.size();indDatos++){
			// A fresh input for each star; the Hipparcos, Stromgren and 2MASS steps below fill it
			// before calculaTempIRSED reads it, so their order within this loop matters.
			EntradaTempIRSED entradaTempIRSed = new EntradaTempIRSED();
			vFila=new Vector();
			// Columnas de la búsqueda Hipparcos (orden original)
			ra=(String)((Vector)vHipparcos.elementAt(indDatos)).elementAt(indiceRaHipparcos);
			de=(String)((Vector)vHipparcos.elementAt(indDatos)).elementAt(indiceDeHipparcos);

			for (int j=0;j<posCols.length;j++){
				if (posCols[j]>=0){
					String valor=(String)((Vector)vHipparcos.elementAt(indDatos)).elementAt(posCols[j]);
					vFila.add(valor);
				}
			}

			// Cogemos los datos para Teff-IRSED a partir de los resultados de Hipparcos.
			if (vHipparcos.size()>2 && computePhyspar){
				TempIRSED.rellenaDatosTempIRSedHipparcos(
						(Vector)vHipparcos.elementAt(1),
						(Vector)vHipparcos.elementAt(indDatos),
						entradaTempIRSed);
			}

			// Consulta a STROMGREN si es necesario
			// Stromgren and 2MASS share this.radio, formatted with six decimals. IRAS and ROSAT
			// below use nine.
			String sr = StringUtils.formateaNumero(this.radio, "0.000000", 0);
			// Stromgren is queried when requested or when the fit needs it; if it is only needed
			// for the fit, the data feed entradaTempIRSed and no Stromgren cells go into the row.
			if (getStromgren || computePhyspar){
				AnalizadorVOTable votStromgren=null;
				try {
					votStromgren=new AnalizadorVOTable(
							new URL(
									urlBaseStromgren+
									"RA="+ra+
									"&DEC="+de+
									"&SR="+sr)
									);
					// The result is reordered relative to the star's position before conversion,
					// so element 2 of the converted vector is the first row in that order, the one
					// copied into the row.
					SortConsulta.sortByCoordinates(votStromgren.getTable(),Double.parseDouble(ra),Double.parseDouble(de));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				Vector vStromgren = new Vector();

				if (votStromgren!=null && votStromgren.getTable()!=null){
					vStromgren=ConsultaSIAP.getData(votStromgren);
					// A second view of the same result, used only as fit input; vStromgren
					// supplies the output cells.
					Vector resStromgren = ConsultaSIAP.getStromgrenDataForWeb(votStromgren);
					if (resStromgren.size()>2 && computePhyspar){
						TempIRSED.rellenaDatosTempIRSedStromgren((Vector)resStromgren.elementAt(1),
								(Vector)resStromgren.elementAt(2),entradaTempIRSed);
					}
				}
				if (getStromgren){
					// size()>2 means at least one data row, and only that first row is copied;
					// otherwise numColStromgren blanks keep the row as wide as the header built
					// from the probe.
					if (vStromgren.size()>2){

						for (int j=0;j<((Vector)vStromgren.elementAt(2)).size();j++) vFila.add(((Vector)vStromgren.elementAt(2)).elementAt(j));
					} else {
						for (int j=0;j<numColStromgren;j++) vFila.add("");
					}
				}

			}

			// Consulta a 2MASS si es necesario
			if (get2Mass || computePhyspar){
				AnalizadorVOTable vot2Mass=null;
				try {
					vot2Mass=new AnalizadorVOTable(
							new URL(
									urlBase2Mass+
									"RA="+ra+
									"&DEC="+de+
									"&SR="+sr)
									);
				} catch (MalformedURLException e) {
				}
				// Starts empty so that a bad URL or a null table falls through to the padding
				// branch below.
				Vector v2Mass = new Vector();

				if (vot2Mass!=null && vot2Mass.getTable()!=null){
					SortConsulta.sortByCoordinates(vot2Mass.getTable(),Double.parseDouble(ra),Double.parseDouble(de));
					v2Mass=ConsultaSIAP.getData(vot2Mass);
					// When computing, the first 2MASS row after sorting also feeds the fit.
					if (v2Mass.size()>2 && computePhyspar){
						TempIRSED.rellenaDatosTempIRSed2Mass((Vector)v2Mass.elementAt(1),
								(Vector)v2Mass.elementAt(2),entradaTempIRSed);
					}
				}
				if (get2Mass){
					if (v2Mass.size()>2){
						for (int j=0;j<((Vector)v2Mass.elementAt(2)).size();j++) vFila.add(((Vector)v2Mass.elementAt(2)).elementAt(j));
					} else {
						for (int j=0;j<numCol2Mass;j++) vFila.add("");
					}
				}
			}


			// Recomputed before each IRAS and ROSAT block even when that catalog is disabled; each
			// of the three uses the nine-decimal pattern with its own radius.
			sr = StringUtils.formateaNumero(this.radioIrasPSC.doubleValue(), "0.000000000", 0);
			if (getIrasPSC){
				AnalizadorVOTable votIrasPSC=null;
				try {
					votIrasPSC=new AnalizadorVOTable(
							new URL(
									urlBaseIrasPSC+
									"RA="+ra+
									"&DEC="+de+
									"&SR="+sr)
									);
				} catch (MalformedURLException e) {
				}
				Vector vIrasPSC = new Vector();

				if (votIrasPSC!=null && votIrasPSC.getTable()!=null){
					SortConsulta.sortByCoordinates(votIrasPSC.getTable(),Double.parseDouble(ra),Double.parseDouble(de));
					vIrasPSC=ConsultaSIAP.getData(votIrasPSC);
				}

				// Same copy-or-pad rule as for Stromgren: one matched row, or numColIrasPSC
				// blanks.
				if (vIrasPSC.size()>2){
					for (int j=0;j<((Vector)vIrasPSC.elementAt(2)).size();j++) vFila.add(((Vector)vIrasPSC.elementAt(2)).elementAt(j));
				} else {
					for (int j=0;j<numColIrasPSC;j++) vFila.add("");
				}
			}


			sr = StringUtils.formateaNumero(this.radioIrasFSC.doubleValue(), "0.000000000", 0);
			if (getIrasFSC){
				AnalizadorVOTable votIrasFSC=null;
				try {
					votIrasFSC=new AnalizadorVOTable(
							new URL(
									urlBaseIrasFSC+
									"RA="+ra+
									"&DEC="+de+
									"&SR="+sr)
									);
				} catch (MalformedURLException e) {
				}
				Vector vIrasFSC = new Vector();

				if (votIrasFSC!=null && votIrasFSC.getTable()!=null){
					SortConsulta.sortByCoordinates(votIrasFSC.getTable(),Double.parseDouble(ra),Double.parseDouble(de));
					vIrasFSC=ConsultaSIAP.getData(votIrasFSC);
				}

				// Copy the first FSC row or pad with numColIrasFSC blanks.
				if (vIrasFSC.size()>2){
					for (int j=0;j<((Vector)vIrasFSC.elementAt(2)).size();j++) vFila.add(((Vector)vIrasFSC.elementAt(2)).elementAt(j));
				} else {
					for (int j=0;j<numColIrasFSC;j++) vFila.add("");
				}
			}

			sr = StringUtils.formateaNumero(this.radioRosat.doubleValue(), "0.000000000", 0);
			if (getRosat){
				AnalizadorVOTable votRosat=null;
				try {
					votRosat=new AnalizadorVOTable(
							new URL(
									urlBaseRosat+
									"RA="+ra+
									"&DEC="+de+
									"&SR="+sr)
									);
				} catch (MalformedURLException e) {
				}
				Vector vRosat = new Vector();

				if (votRosat!=null && votRosat.getTable()!=null){
					SortConsulta.sortByCoordinates(votRosat.getTable(),Double.parseDouble(ra),Double.parseDouble(de));
					vRosat=ConsultaSIAP.getData(votRosat);
				}
				// Copy the first ROSAT row or pad with numColRosat blanks.
				if (vRosat.size()>2){
					for (int j=0;j<((Vector)vRosat.elementAt(2)).size();j++) vFila.add(((Vector)vRosat.elementAt(2)).elementAt(j));
				} else {
					for (int j=0;j<numColRosat;j++) vFila.add("");
				}
			}

			// Runs after every query for this star, so entradaTempIRSed is complete.
			if (getPhyspar && computePhyspar){
				SalidaTempIRSED salidaTempIRSed = null;
				try {
					salidaTempIRSed = TempIRSED.calculaTempIRSED(entradaTempIRSed);
				} catch (Exception e){
					e.printStackTrace();
				}
				if (salidaTempIRSed==null) {
					for (int kk=0;kk<10;kk++) vFila.add("");
				} else {
					// Element [0] of each pair is the value and [1] its error, matching the value
					// and e_ header pairs.
					vFila.add(DataToString.toString(salidaTempIRSed.getTeffIR()[0]));
					vFila.add(DataToString.toString(salidaTempIRSed.getTeffIR()[1]));
					// getStTeff gives a single value, so the cell after it, under the error
					// header, is a blank.
					vFila.add(DataToString.toString(salidaTempIRSed.getStTeff()));
					// e_TeffStr
					vFila.add("");
					vFila.add(DataToString.toString(salidaTempIRSed.getLogg()[0]));
					vFila.add(DataToString.toString(salidaTempIRSed.getLogg()[1]));
					vFila.add(DataToString.toString(salidaTempIRSed.getFeH()[0]));
					vFila.add(DataToString.toString(salidaTempIRSed.getFeH()[1]));
					vFila.add(DataToString.toString(salidaTempIRSed.getAv()[0]));
					vFila.add(DataToString.toString(salidaTempIRSed.getAv()[1]));
				}
			}

			// The row is appended even when every catalog missed, so rows stay aligned with the
			// input.
			vGeneral.add(vFila);

		}

		// Parámetros PhysPar explorados en VizieR
		if (explorePhysparTeff){
			String[] ucds = {"PHYS_TEMP_EFFEC","phys.temperature.effective"};
			// explore_vizier as the only catalog makes addParam search VizieR by these UCDs
			// instead of a fixed catalog list.
			addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "Teff", new String[]{"explore_vizier"}, ucds);
		}
		if (explorePhysparLogg){
			String[] ucds = {"PHYS_GRAVITY","phys.gravity"};
			addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "logg", new String[]{"explore_vizier"}, ucds);
		}
		if (explorePhysparFeh){
			String[] ucds = {"PHYS_ABUND_[FE/H]","phys.abund.Fe"};
			addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "FeH", new String[]{"explore_vizier"}, ucds);
		}
		if (explorePhysparEbv){
			String[] ucds = {"PHOT_COLOR_EXCESS","phot.color.excess"};
			addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "Ebv", new String[]{"explore_vizier"}, ucds);
		}

		// Vsini, tipo espectral, edad, velocidad espacial, movimiento propio y velocidad radial
		String[] ucds = {"VELOC_ROTAT","phys.veloc.rotat"};
		// Each call appends its own block of columns to the end of the header and of every row, so
		// the output column order follows the order of these calls.
		addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "Vsini", vsiniCatalogs, ucds);
		// Spectral type and luminosity class UCDs are searched together, so matches of either kind
		// land under the Sptype columns.
		ucds = new String[]{"src.spType","SPECT_TYPE_GENERAL","src.class.luminosity","SPECT_LUM-CLASS"};
		addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "Sptype", sptypeCatalogs, ucds);
		ucds = new String[]{"TIME_AGE","time.age"};
		addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "Age", ageCatalogs, ucds);
		ucds = new String[]{"SPACE_VELOC","phys.veloc","src.veloc.component","VELOC_GAL","VELOC_GAL_U",
				"VELOC_GAL_V","VELOC_GAL_PHI","VELOC_GAL_RHO","VELOC_GAL_W","VELOC_SPACE","VELOC_SPACE_X",
				"VELOC_SPACE_Y","VELOC_SPACE_Z","VELOC_GC","src.veloc.gc","phys.veloc;pos.galactocentric"};
		addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "SpaceV", spacevCatalogs, ucds);
		ucds = new String[]{"pos.pm","POS_EQ_PMDEC","POS_EQ_PM","POS_EQ_PMRA"};
		addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "ProperM", propermCatalogs, ucds);
		ucds = new String[]{"VELOC_HC","VELOC_LSR","src.veloc.hc","src.veloc.lsr",
				"phys.veloc;pos.heliocentric","phys.veloc;pos.lsr"};
		addParam(vGeneral, indiceRaHipparcos, indiceDeHipparcos, "RadialV", radialvCatalogs, ucds);

		// Multiplicidad
		Vector[] vectsMultiplicity = new Vector[0];
		// Skipped when no catalogs are given; searchMultiplicity also returns an empty array when
		// numsHipparcos is empty.
		if (multCatalogs!=null && multCatalogs.length>0){
			vectsMultiplicity = searchMultiplicity(numsHipparcos, this.multCatalogs, null);
		}
		// Count columns are added only when at least one catalog was searched; ocurrencias and
		// addOcurrencias index catalogs in the order of multCatalogs.
		if (vectsMultiplicity.length>0){
			int[][] ocurrencias = ocurrencias(vectsMultiplicity, numsHipparcos);
			addOcurrencias(vGeneral, this.multCatalogs, ocurrencias);
		}

		// The fields are assigned last; until then the locals shadow them.
		this.vGeneral = vGeneral;
		this.vectsMultiplicity = vectsMultiplicity;
	}



	/** Escribe la tabla vGeneral y las tablas de multiplicidad en os, en formato ASCII o VOTable.
	 *
	 * @param tipoSalida
	 * @param os
	 */
	public void printToStream(String tipoSalida, OutputStream os){

		// The writer wraps os, and closing it at the end also closes os, so the caller cannot
		// write to that stream afterwards.
		OutputStreamWriter osWriter = new OutputStreamWriter(os);

		try {
			if ("ASCII".equalsIgnoreCase(tipoSalida)){
				// A column's width is the longest of its header name and all its cells, plus 3;
				// e.g. header hip_HIP (7) with longest cell 12345 (5) gives 10. Rows must not have
				// more cells than the header, or this array overflows.
				int[] anchoCol = new int[((Vector)vGeneral.elementAt(1)).size()]; //es más o menos lo que ocupa el campo
				for (int j=0;j<anchoCol.length;j++) anchoCol[j]=0;

				// Preparamos el ancho de los campos
				for (int j=0;j<((Vector) vGeneral.elementAt(1)).size();j++){
					String[] contenidoCab = (String[])((Vector) vGeneral.elementAt(1)).elementAt(j);
					if ( contenidoCab[0].length()+3 > anchoCol[j] ) anchoCol[j]=contenidoCab[0].length()+3;
				}
				for (int i=2;i<vGeneral.size();i++){
					for (int j=0;j<((Vector) vGeneral.elementAt(i)).size();j++){
						String contenidoTD = (String)((Vector) vGeneral.elementAt(i)).elementAt(j);
						if ( contenidoTD.length()+3 > anchoCol[j] ) anchoCol[j]=contenidoTD.length()+3;
					}
				}

				// Formato main row
				osWriter.write("*** "+"\n");
				for (int j=0;j<((Vector)vGeneral.elementAt(1)).size();j++){
					String cabeceraTD=((String[])((Vector)vGeneral.elementAt(1)).elementAt(j))[0];
					osWriter.write(" | "+StringUtils.lpad(cabeceraTD,' ', anchoCol[j]));
				}
				osWriter.write("\n");


				for (int i=2;i<vGeneral.size();i++){
					for (int j=0;j<((Vector) vGeneral.elementAt(i)).size();j++){
						String contenidoTD = (String)((Vector) vGeneral.elementAt(i)).elementAt(j);
						osWriter.write(" | "+StringUtils.lpad(contenidoTD,' ',anchoCol[j]));
					}
					osWriter.write("\n");
				}

				osWriter.write("\n");

				// calculamos ancho cols para multiplicity
				for (int w=0;w<vectsMultiplicity.length;w++){
					if (vectsMultiplicity[w]==null) continue; // catalogo en blanco, como en ocurrencias
					if (vectsMultiplicity[w].size()>1){
						osWriter.write("\n");
						// A multiplicity table takes its widths from its header only, with a
						// minimum of 20; its cells are not measured.
						anchoCol = new int[((Vector)vectsMultiplicity[w].elementAt(1)).size()]; // es más o menos lo que ocupa el campo
						// Element 0's [1] entry names the catalog in the section title.
						osWriter.write("*** Multiplicity: Cat "+((String[])vectsMultiplicity[w].elementAt(0))[1]+" "+"\n");
						osWriter.flush();
						for (int j=0;j<((Vector)vectsMultiplicity[w].elementAt(1)).size();j++){
							String cabeceraTD=((String[])((Vector)vectsMultiplicity[w].elementAt(1)).elementAt(j))[0];
							anchoCol[j]=cabeceraTD.length()+3;
							if (anchoCol[j]<20) anchoCol[j]=20;
							osWriter.write(" | "+StringUtils.lpad(cabeceraTD,' ',anchoCol[j]));
						}
						osWriter.write("\n");
					}
					// Data lines are written only when the table has at least one row beyond the
					// header.
					if (vectsMultiplicity[w].size()>2){
						for (int i=2;i<vectsMultiplicity[w].size();i++){
							for (int j=0;j<((Vector)vectsMultiplicity[w].elementAt(i)).size();j++){
								String contenidoTD=(String)((Vector)vectsMultiplicity[w].elementAt(i)).elementAt(j);
								osWriter.write(" | "+StringUtils.lpad(contenidoTD,' ',anchoCol[j]));
								osWriter.flush();
							}
							osWriter.write("\n");
							osWriter.flush();
						}
					}
				}


			} else if ((tipoSalida==null || tipoSalida.equals("")) || tipoSalida.equalsIgnoreCase("VOTable")){
				osWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"\n");
				osWriter.write(" <VOTABLE version=\"1.1\" xmlns=\"http://www.ivoa.net/xml/VOTable/v1.1\" "+"\n");
				osWriter.write("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "+"\n");
				osWriter.write("  xsi:schemaLocation=\"http://www.ivoa.net/xml/VOTable/v1.1\" xmlns:sed=\"http://www.ivoa.net/xml/SedModel/v1.0\"> "+"\n");

				// Primero el resource de la tabla principal.
				String nombreResource="";
				// The name attribute is written only when the descriptor's [1] entry is not blank.
				if (vGeneral.size()>0 && ((String[])vGeneral.elementAt(0))[1].trim().length()>0) nombreResource=" name=\""+((String[])vGeneral.elementAt(0))[1]+"\"";

				osWriter.write("\t<RESOURCE"+nombreResource+">"+"\n");
				osWriter.write("\t\t<TABLE>"+"\n");
				Vector vCabecera = ((Vector) vGeneral.elementAt(1));
				for (int j=0;j<vCabecera.size();j++){
					String[] cabecera = (String[])vCabecera.elementAt(j);
					// Double quotes become apostrophes so each value stays inside its attribute's
					// quotes; the header is read as [0] name (also used as id), [1] UCD, [2]
					// datatype, [3] arraysize and [5] unit, with unit blank for shorter arrays.
					String id = cabecera[0].replaceAll("\"","'");
					String name = cabecera[0].replaceAll("\"","'");
					String ucd = cabecera[1].replaceAll("\"","'");
					String datatype = cabecera[2].replaceAll("\"","'");
					String arraysize = cabecera[3].replaceAll("\"","'");
					String description = "";
					if (cabecera.length>4) description = cabecera[4].replaceAll("\"","'");
					String unit = "";
					if (cabecera.length>5) unit = cabecera[5].replaceAll("\"","'");
					osWriter.write("\t\t\t\t\t<FIELD name=\""+name+"\" id=\""+id+"\" ucd=\""+ucd+"\" datatype=\""+datatype+"\" arraysize=\""+arraysize+"\" unit=\""+unit+"\" "+" />"+"\n");
				}

				osWriter.write("\t\t\t<DATA>"+"\n");
				osWriter.write("\t\t\t\t<TABLEDATA>"+"\n");
				for (int i=2;i<vGeneral.size();i++){
					osWriter.write("\t\t\t\t\t<TR>"+"\n");
					for (int j=0;j<((Vector)vGeneral.elementAt(i)).size();j++){
						String contenidoTD = (String)((Vector)vGeneral.elementAt(i)).elementAt(j);
						// Cells containing &, a comma, < or > are wrapped in CDATA so the XML
						// parses; other cells are written as they are.
						if (contenidoTD.indexOf("&")>=0 || contenidoTD.indexOf(",")>=0 || contenidoTD.indexOf("<")>=0 || contenidoTD.indexOf(">")>=0)
							contenidoTD="<![CDATA["+ contenidoTD +"]]>";
						if (j==0) osWriter.write("\t\t\t\t\t\t\t<TD>"+contenidoTD+"</TD>");
						else osWriter.write("\t<TD>"+contenidoTD+"</TD>");
					}
					osWriter.write("\n\t\t\t\t\t</TR>"+"\n");
				}
				osWriter.write("\t\t\t\t</TABLEDATA>"+"\n");
				osWriter.write("\t\t\t</DATA>"+"\n");
				osWriter.write("\t\t</TABLE>"+"\n");
				osWriter.write("\t</RESOURCE>"+"\n");

				// Multiplicity
				for (int w=0;w<vectsMultiplicity.length;w++){
					if (vectsMultiplicity[w]==null) continue; // catalogo en blanco, como en ocurrencias
					nombreResource="";
					if (vectsMultiplicity[w].size()>0 && ((String[])vectsMultiplicity[w].elementAt(0))[1].trim().length()>0) nombreResource=" name=\""+((String[])vectsMultiplicity[w].elementAt(0))[1]+"\"";

					// A multiplicity resource is written only when its table has at least one data
					// row.
					if (vectsMultiplicity[w].size()>=3){
						osWriter.write("\t<RESOURCE"+nombreResource+">"+"\n");
						osWriter.write("\t\t<TABLE>"+"\n");
						for (int j=0;j<((Vector)vectsMultiplicity[w].elementAt(1)).size();j++){
							String id=((String[])((Vector)vectsMultiplicity[w].elementAt(1)).elementAt(j))[0];
							String name=((String[])((Vector)vectsMultiplicity[w].elementAt(1)).elementAt(j))[0];
							String ucd=((String[])((Vector)vectsMultiplicity[w].elementAt(1)).elementAt(j))[1];
							String datatype=((String[])((Vector)vectsMultiplicity[w].elementAt(1)).elementAt(j))[2];
							String arraysize=((String[])((Vector)vectsMultiplicity[w].elementAt(1)).elementAt(j))[3];
							osWriter.write("\t\t\t\t\t<FIELD name=\""+name+"\" id=\""+id+"\" ucd=\""+ucd+"\" datatype=\""+datatype+"\" arraysize=\""+arraysize+"\" "+" />"+"\n");
						}
						osWriter.write("\t\t\t<DATA>"+"\n");
						osWriter.write("\t\t\t\t<TABLEDATA>"+"\n");
						for (int i=2;i<vectsMultiplicity[w].size();i++){
							osWriter.write("\t\t\t\t\t<TR>"+"\n");
							for (int j=0;j<((Vector)vectsMultiplicity[w].elementAt(i)).size();j++){
								String contenidoTD=(String)((Vector)vectsMultiplicity[w].elementAt(i)).elementAt(j);
								// In multiplicity tables only & triggers CDATA wrapping.
								if (contenidoTD.indexOf("&")>=0) contenidoTD="<![CDATA["+ contenidoTD +"]]>";
								if (j==0) osWriter.write("\t\t\t\t\t\t\t<TD>"+contenidoTD+"</TD>");
								else osWriter.write("\t<TD>"+contenidoTD+"</TD>");
							}
							osWriter.write("\n\t\t\t\t\t</TR>"+"\n");
						}

						osWriter.write("\t\t\t\t</TABLEDATA>"+"\n");
						osWriter.write("\t\t\t</DATA>"+"\n");
						osWriter.write("\t\t</TABLE>"+"\n");
						osWriter.write("\t</RESOURCE>"+"\n");
					}
				}

				osWriter.write("</VOTABLE>"+"\n");
			}
			// Any exception, including one from the casts above, ends the output at that point.
			// It is printed, not rethrown.
			osWriter.flush();
			osWriter.close();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Appends to vSalida a block of five columns (value, error, source column name, units, UCD)
	 * for each distinct pair of catalog code and column name seen across all stars, and fills
	 * every star's cells. Coordinates come from the vHipparcos field, so the rows of vSalida must
	 * line up with it. A pair first found at a later star adds columns at the end, and earlier
	 * rows get blanks there.
	 */
	private void addParam(Vector vSalida, int indiceRaHipparcos, int indiceDeHipparcos,
			String nombre, String[] catalogos, String[] ucds){
		Vector salida = new Vector();
		/* Copiamos la primera columna*/
		salida.add(vSalida.elementAt(0));

		// Known (catalog code, column name) pairs in the order found; pair k owns columns 5k to
		// 5k+4 of vCabecera and of every row.
		String[][] listaPar = new String[0][2];


		Vector vCabecera = new Vector();
		Vector vDatos = new Vector(); // aquí tendríamos los datos para cada registro, como vHipparcos.get(i) pero con los campos de la consulta VizieR

		for (int indDatos=2;indDatos<vSalida.size();indDatos++){
			Vector vFilaHipparcos=(Vector)vHipparcos.elementAt(indDatos);
			Vector vFila=new Vector();
			// Each row starts with one blank per column known so far, so setElementAt at posCat*5
			// is always in range for pairs found at earlier stars.
			for (int l=0;l<vCabecera.size();l++) vFila.add("");

			Double raDouble=null;
			Double deDouble=null;


			// Without RA and DEC columns the coordinates stay null and no query is made; the row
			// stays blank.
			if (indiceRaHipparcos>=0 && indiceDeHipparcos>=0){
				raDouble=new Double((String)vFilaHipparcos.elementAt(indiceRaHipparcos));
				deDouble=new Double((String)vFilaHipparcos.elementAt(indiceDeHipparcos));
			}

			if (catalogos!=null && catalogos.length>0 && raDouble!=null && deDouble!=null){
				boolean exploreVizier = false;
				for (int c=0;c<catalogos.length;c++){
					// One explore_vizier entry anywhere in the list overrides the fixed catalogs.
					if (catalogos[c].equalsIgnoreCase("explore_vizier")){
						exploreVizier = true;
						break;
					}
				}

				ValorParametro[] valores = new ValorParametro[0];
				if (!exploreVizier){
					Vector vctAux = new Vector();
					ValorParametro[] aux = new ValorParametro[0];
					for (int c=0;c<catalogos.length;c++){
						// Results from all listed catalogs are joined in list order; each query
						// uses radioPhyspar as its radius.
						aux = ConsultaVizier.getParByUCDs(catalogos[c], ucds, raDouble, deDouble, radioPhyspar);
						for (int g=0;g<aux.length;g++) vctAux.add(aux[g]);
					}
					valores = (ValorParametro[])vctAux.toArray(new ValorParametro[0]);
				} else { // hay que explorar VizieR
					valores = ConsultaVizier.exploreVizier(ucds, raDouble, deDouble, radioPhyspar);
				}
				for (int v=0;v<valores.length;v++){ // 5 columnas por catálogo+parámetro
					// Buscar la posición en vCabecera (catalogo+idparametro).
					boolean existeCat=false;
					int posCat=-1;
					String codCat=valores[v].getCodCat();
					String nomCol=valores[v].getNomCol();
					for (int k=0;k<listaPar.length;k++){ // ahora estamos ya en nombre_cat+id_parametro
						if (codCat.trim().equalsIgnoreCase(listaPar[k][0]) &&
								nomCol.equalsIgnoreCase(listaPar[k][1])){
							posCat=k;
							existeCat=true;
							break;
						}
					}

					// Si no existe el catalogo+columna la ponemos:
					if (!existeCat){
						//poner en lista Pares
						String[][] listaParAux = new String[listaPar.length+1][2];
						// The array grows by one, by copying, for each new pair; new pairs go
						// last, so existing positions never move.
						for (int kk=0;kk<listaPar.length;kk++){
							listaParAux[kk][0]=listaPar[kk][0];
							listaParAux[kk][1]=listaPar[kk][1];
						}
						listaParAux[listaParAux.length-1][0]=codCat;
						listaParAux[listaParAux.length-1][1]=nomCol;
						listaPar=listaParAux;
						String units = "";

						if (valores[v].getUnidades()!=null) units=valores[v].getUnidades();
						String datatype="";
						if (valores[v].getDataType()!=null) datatype=valores[v].getDataType();
						// Column names come from the catalog code and the group name; e.g. code X
						// with nombre Vsini gives X_Vsini, X_e_Vsini, X_colname, X_units and
						// X_ucd.
						String[] aux = new String[]{codCat+"_"+nombre,"",datatype,"","",units,"","",""};
						vCabecera.add(aux);
						aux = new String[]{codCat+"_e_"+nombre,"stat.error","float","","","","","",""};
						vCabecera.add(aux);
						aux = new String[]{codCat+"_colname","","char","*","","","","",""};
						vCabecera.add(aux);
						aux = new String[]{codCat+"_units","","char","*","","","","",""};
						vCabecera.add(aux);
						aux = new String[]{codCat+"_ucd","","char","*","","","","",""};
						vCabecera.add(aux);
						// For a new pair its five cells are appended in header order, so the row
						// grows in step with vCabecera; null parts become blanks.
						if (valores[v].getValor()!=null) vFila.add(valores[v].getValor().toString());
						else vFila.add("");
						if (valores[v].getError()!=null) vFila.add(valores[v].getError().toString());
						else vFila.add("");
						if (valores[v].getNomCol()!=null) vFila.add(valores[v].getNomCol());
						else vFila.add("");
						if (valores[v].getUnidades()!=null) vFila.add(valores[v].getUnidades());
						else vFila.add("");
						if (valores[v].getUcd()!=null) vFila.add(valores[v].getUcd());
						else vFila.add("");
					}
					else { // ya estaba, hemos de poner el dato en su sitio
						// For a known pair the cells at posCat*5 to posCat*5+4 are overwritten;
						// e.g. posCat 1 writes indices 5 to 9. A second value for the same pair at
						// the same star replaces the first.
						if (valores[v].getValor()!=null) vFila.setElementAt(valores[v].getValor().toString(),posCat*5);
						else vFila.setElementAt("",posCat*5);
						if (valores[v].getError()!=null) vFila.setElementAt(valores[v].getError().toString(),posCat*5+1);
						else vFila.setElementAt("",posCat*5+1);
						if (valores[v].getNomCol()!=null) vFila.setElementAt(valores[v].getNomCol().toString(),posCat*5+2);
						else vFila.setElementAt("",posCat*5+2);
						if (valores[v].getUnidades()!=null) vFila.setElementAt(valores[v].getUnidades().toString(),posCat*5+3);
						else vFila.setElementAt("",posCat*5+3);
						if (valores[v].getUcd()!=null) vFila.setElementAt(valores[v].getUcd().toString(),posCat*5+4);
						else vFila.setElementAt("",posCat*5+4);
					}
				}
			}
			vDatos.add(vFila);
		}

		/* Rellenamos los huecos de las filas con cadenas vacías */
		int longFila=vCabecera.size();

		// Rows built before later pairs were found are shorter than the header; they are padded
		// with blanks to its final width.
		for (int j=0;j<vDatos.size();j++){
			Vector aux=((Vector)vDatos.elementAt(j));
			while(aux.size()<longFila){
				aux.add("");
			}
			vDatos.setElementAt(aux,j);
		}

		// traspasamos a vSalida las cabeceras y vDatos (los valores correspondientes)
		for (int j=0;j<vCabecera.size();j++){
			((Vector)vSalida.elementAt(1)).add(vCabecera.elementAt(j));
		}

		// Row j of vSalida takes row j-2 of vDatos, both counted from the first star, so each
		// block of cells lands under its block of headers.
		for (int j=2;j<vSalida.size();j++){
			for (int k=0;k<vCabecera.size();k++){
				((Vector)vSalida.elementAt(j)).add(((Vector)vDatos.elementAt(j-2)).elementAt(k));
			}
		}
	}

	/** Consulta las multiplicidades, de cada uno de los catalogos solcitados, para el conjunto de objetos de
	 * catálogo hipparcos.
	 * En caso de querer escribir, incremental, pasamos out.
	 * @param numsHipparcos
	 * @param catalogos
	 * @return
	 */
	public static Vector[] searchMultiplicity(int[] numsHipparcos, String[] catalogos, Writer out){
		// When out is given, it gets one line naming each catalog before that catalog is queried;
		// it is flushed but never closed, so the caller keeps ownership.
		BufferedWriter bw = null;
		if (out!=null) bw = new BufferedWriter(out);

		// An empty star list or catalog list returns an empty array before any query.
		if (numsHipparcos.length==0 || catalogos==null || catalogos.length==0 ){
			return new Vector[0];
		}

		// One slot per requested catalog, in the same order; a null or blank name leaves a null
		// slot, which ocurrencias and printToStream skip.
		Vector[] salida = new Vector[catalogos.length];
		for (int i=0;i<catalogos.length;i++){
			if (catalogos[i]==null || catalogos[i].trim().length()<=0) continue;
			if (out!=null) try {
				bw.write("Multiplicity Catalog: "+catalogos[i]);
				bw.newLine();
				bw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			salida[i] = ConsultaVizier.getMultiplicity(catalogos[i], numsHipparcos, true);
		}
		return salida;
	}

	/** Devuelve un array con la misma dimensión ([n vectores multiplicity][número elementos hipparcos]
	 * con la frecuencia de aparición de cada uno de las estrellas en cada conjunto de multiplicidad.
	 * @param vectsMultiplicidad
	 * @param numsHipparcos
	 * @return
	 */
	public static int[][] ocurrencias(Vector[] vectsMultiplicidad, int[] numsHipparcos){
		// Rows follow vectsMultiplicidad and columns follow numsHipparcos; counts stay 0 for any
		// catalog skipped below.
		int[][] ocurrencias = new int[vectsMultiplicidad.length][numsHipparcos.length];
		for (int i=0;i<ocurrencias.length;i++){
			for (int j=0;j<ocurrencias[0].length;j++){
				ocurrencias[i][j]=0;
			}
		}

		for (int i=0;i<vectsMultiplicidad.length;i++){
			// Null tables, and tables without a data row, keep all-zero counts.
			if (vectsMultiplicidad[i]==null || vectsMultiplicidad[i].size()<3) continue;
			Vector cabecera = (Vector)vectsMultiplicidad[i].elementAt(1);
			int indiceHip=-1;
			for (int j=0;j<cabecera.size();j++){
				String[] field = (String[])cabecera.elementAt(j);
				// The HIP column is found by name, ignoring case; a table without one keeps zero
				// counts.
				if (field[0].equalsIgnoreCase("HIP")) indiceHip=j;
			}
			if (indiceHip<0) continue;
			// Each star is compared with every row, counting equal identifiers; e.g. stars {100,
			// 200} against rows with HIP 100, 100 and 300 give counts {2, 0}. A non-numeric HIP
			// cell makes Integer.parseInt throw.
			for (int j=0;j<numsHipparcos.length;j++){
				int contador=0;
				for (int k=2;k<vectsMultiplicidad[i].size();k++){
					String numHip=(String)((Vector)vectsMultiplicidad[i].elementAt(k)).elementAt(indiceHip);
					int hipAux = Integer.parseInt(numHip);
					if (numsHipparcos[j]==hipAux) contador++;
				}
				ocurrencias[i][j]=contador;
			}
		}
		return ocurrencias;
	}

	/** Añadimos fila de ocurrencias en vGeneral
	 * @param vGeneral
	 * @param catalogos
	 * @param ocurrencias
	 */
	private void addOcurrencias(Vector vGeneral, String[] catalogos, int[][] ocurrencias){
		//vGeneral[1] bastará con extender la lista y añadir la fila por cada elemento
		Vector cabecera = (Vector)vGeneral.elementAt(1);
		// Adds one header named catalog_multip per catalog, in the order of catalogs, blank names
		// included.
		for (int i=0;i<catalogos.length;i++){
			String[] aux = new String[]{catalogos[i]+"_multip","meta.number","int","","","","","",""};
			cabecera.add(aux);
		}
		vGeneral.setElementAt(cabecera,1);

		// Row i (star i-2) gets one cell per catalog: the count as text, or a blank for 0; e.g.
		// counts {2, 0} give "2" and "". catalogs and ocurrencias must have the same length.
		for (int i=2;i<vGeneral.size();i++){
			Vector fila=(Vector)vGeneral.elementAt(i);
			for (int j=0;j<catalogos.length;j++){
				if (ocurrencias[j][i-2]>0) fila.add(String.valueOf(ocurrencias[j][i-2]));
				else fila.add("");
			}
			vGeneral.setElementAt(fila,i);
		}
	}

	public static int ocurrenciasS4N(double ra, double de, double sr){
		throw new Error("Unresolved compilation problem: \n\tThe constructor ResultadoSsap(SavotVOTable) is undefined\n");
	}

}
