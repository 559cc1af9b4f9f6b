/*
 * Sorts query results by one column's value or by angular distance to a reference sky position. A
 * SAVOT VOTable is reordered in place, while a Vector table is copied into a new Vector. Each row
 * is wrapped in an ElementoOrden that holds its row index and a typed key. Arrays.sort orders the
 * wrappers, and the rows are then emitted in that index order. The Vector form expects element 0
 * to be a String[] header and element 1 a Vector of String[] field descriptors (name at 0, ucd at
 * 1, datatype at 2). Rows start at index 2 and are Vectors of Strings. Coordinate sorts also
 * prepend a distance column to the fields and to every row.
 */
package vo;

import cds.savot.model.FieldSet;
import cds.savot.model.SavotField;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTR;
import cds.savot.model.SavotTable;
import cds.savot.model.TDSet;
import cds.savot.model.TRSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

public class SortConsulta {
  
  /**
   * Pairs a row index with a sort key of one of four types. tipo records which constructor built
   * it (1 float, 2 double, 3 int, 4 string), and compareTo reads only that field on both objects.
   * Every element of one sorted array must therefore come from the same constructor.
   */
  public static class ElementoOrden implements Comparable {
    /**
     * Position of the row in its source. In SAVOT mode this is the 0-based TRSet index; in Vector
     * mode it is the Vector index, which starts at 2. It is read after sorting to fetch the row.
     */
    private int orderNumber;
    private Float valorFloat;
    private Double valorDouble;
    private Integer valorInteger;
    private String valorString;
    private int tipo;
        
    public ElementoOrden(int orden, Float valor) {
      orderNumber = orden;
      valorFloat = valor;
      tipo = 1;
    }
    
    public ElementoOrden(int orden, Double valor) {
      orderNumber = orden;
      valorDouble = valor;
      tipo = 2;
    }
    
    public ElementoOrden(int orden, Integer valor) {
      orderNumber = orden;
      valorInteger = valor;
      tipo = 3;
    }
    
    public ElementoOrden(int orden, String valor) {
      orderNumber = orden;
      valorString = valor;
      tipo = 4;
    }
    
    public int compareTo(Object obj) {
      
      // The three numeric branches share one rule: a null key, from a cell that failed to parse,
      // sorts before every value, and two nulls are equal.
      if(tipo==1) {
        ElementoOrden other = (ElementoOrden)obj;
        Float valorEste = valorFloat;
        Float valorOtro = other.valorFloat;
        if(valorEste==null && valorOtro==null)
          return 0;
        //Los datos incorrectos (null) se consideran menores
        if(valorEste==null && valorOtro!=null)
          return -1;
        if(valorEste!=null && valorOtro==null)
          return 1; 
        
        // Float.compareTo gives a total order: NaN sorts above every number and -0.0 below 0.0.
        return valorEste.compareTo(valorOtro);
      }
      else if(tipo==2) {
        ElementoOrden other = (ElementoOrden)obj;
        Double valorEste = valorDouble;
        Double valorOtro = other.valorDouble;
        if(valorEste==null && valorOtro==null)
          return 0;
        //Los datos incorrectos (null) se consideran menores
        if(valorEste==null && valorOtro!=null)
          return -1;
        if(valorEste!=null && valorOtro==null)
          return 1; 
       
        return valorEste.compareTo(valorOtro);
      }
      else if(tipo==3) {
        ElementoOrden other = (ElementoOrden)obj;
        Integer valorEste = valorInteger;
        Integer valorOtro = other.valorInteger;
        if(valorEste==null && valorOtro==null)
          return 0;
        //Los datos incorrectos (null) se consideran menores
        if(valorEste==null && valorOtro!=null)
          return -1;
        if(valorEste!=null && valorOtro==null)
          return 1; 
               
        return valorEste.compareTo(valorOtro);
      }
      else {
        ElementoOrden other = (ElementoOrden)obj;
        String valorEste = valorString;
        String valorOtro = other.valorString;
        
        // String comparison is by UTF-16 code unit, so numbers typed as text sort lexically, e.g.
        // "10" before "9".
        return valorEste.compareTo(valorOtro);
      }
      
    }
  }
  
  //------------ MODO SAVOT -------------------------  
  
  public static void sortByField(SavotTable tabla, String ucd) {
    
    //Obtenemos la posicion del campo por el que vamos a ordenar
    FieldSet fs = tabla.getFields();
    // Stays -1 when no field has the requested UCD. The loop does not break, so the last matching
    // field wins.
    int field = -1;
    String tipodato = "";
    for(int i=0; i<fs.getItemCount(); i++) {
      SavotField sf = fs.getItemAt(i);
      if(sf.getUcd().equalsIgnoreCase(ucd)) {
        field = i;
        tipodato = sf.getDataType();
      }
    } 
    TRSet trset = null;
    //Si da null se devuelve la tabla tal cual
    try{
      // Catching the NullPointerException covers a table with no DATA or TABLEDATA element; the
      // table is then left unchanged.
      trset = tabla.getData().getTableData().getTRs();
    } catch(NullPointerException npe){return;}
    
    if(trset==null) {
      return;
    }
    ElementoOrden[] elementosOrden = new ElementoOrden[trset.getItemCount()];
    for(int fila=0; fila<trset.getItemCount(); fila++) {
      TDSet tdset = trset.getItemAt(fila).getTDSet();
      // An unknown column is only detected here, inside the loop. A table with zero rows instead
      // sorts an empty array and writes back an empty row list.
      if(tdset==null || field<0) {
        return;
      }
      // Trimmed because Integer parsing rejects surrounding spaces, so a cell such as " 12 " would
      // otherwise become a null key.
      String valor = tdset.getItemAt(field).getContent().trim();
      // Datatypes are matched case-sensitively. Any other type, such as "long" or "char", is
      // compared as a string, so a long column would put "100" before "99".
      if(tipodato.equals("float")) {
        Float aux = null;
        try{
          aux = new Float(valor);
        } catch(NumberFormatException nfe) {
          aux = null;
        }
        elementosOrden[fila] = new ElementoOrden(fila,aux);
      }
      else if(tipodato.equals("double")) {
        Double aux = null;
        try{
          aux = new Double(valor);
        } catch(NumberFormatException nfe) {
          aux = null;
        }
        elementosOrden[fila] = new ElementoOrden(fila,aux);
      }
      else if(tipodato.equals("int")) {
        Integer aux = null;
        try{
          aux = new Integer(valor);
        } catch(NumberFormatException nfe) {
          aux = null;
        }
        elementosOrden[fila] = new ElementoOrden(fila,aux);
      }
      else {
        elementosOrden[fila] = new ElementoOrden(fila,valor);
      }
    }
    // Arrays.sort on objects is stable, so rows with equal keys keep their original relative
    // order. SAVOT mode only sorts ascending.
    Arrays.sort(elementosOrden);   
    Vector filasOrdenadas = new Vector();
    for(int fila=0; fila<trset.getItemCount(); fila++) {
      //Copiara TR[elementosOrden[fila].orden
      SavotTR tr = trset.getItemAt(elementosOrden[fila].orderNumber);
      TDSet tdset = tr.getTDSet();
      filasOrdenadas.addElement(tr);
    }
    // The TRSet is refilled with the same SavotTR objects in the new order; no row is copied.
    trset.setItems(new java.util.ArrayList(filasOrdenadas));
    
  }
  
  
  //------------ MODO VECTOR ------------------------
  
  /**
   * Ordena por la columna indicada; valores int, double, float o string
   */
  public static Vector sortByField(Vector resConsulta, String name, boolean asc ) {
    
    Vector salida = new Vector();
    
    // A table holding only the header and field entries has nothing to sort and is returned as the
    // same object.
    if(resConsulta.size()<=2)
      return resConsulta;
    
    //Obtenemos la columna en la que se encuentran los valores a ordenar
    int field = -1;
    String tipodato = "";
    for(int i=0; i<((Vector)resConsulta.elementAt(1)).size();i++) {
      String[] fieldName = (String[])((Vector)resConsulta.elementAt(1)).elementAt(i);
      // Descriptor index 0 is the column name, matched ignoring case, and index 2 is its datatype.
      if(fieldName[0].equalsIgnoreCase(name)) {
        field = i;
        tipodato = fieldName[2];
      }
    }
    
    ElementoOrden[] elementosOrden = new ElementoOrden[resConsulta.size()-2];
    for(int fila = 2; fila<resConsulta.size(); fila++) {
      // An unknown column returns the input itself, not a copy.
      if(field<0)
        return resConsulta;
      String valor = (String)((Vector)resConsulta.elementAt(fila)).elementAt(field);
      if(tipodato.equals("float")) {
        Float aux = null;
        try{
          aux = new Float(valor);
        } catch(NumberFormatException nfe) {
          aux = null;
        }
        // The wrapper keeps the Vector index fila, while the array slot is fila-2, so the rows at
        // 2, 3 and 4 fill slots 0, 1 and 2.
        elementosOrden[fila-2] = new ElementoOrden(fila,aux);
      }
      else if(tipodato.equals("double")) {
        Double aux = null;
        try{
          aux = new Double(valor);
        } catch(NumberFormatException nfe) {
          aux = null;
        }
        elementosOrden[fila-2] = new ElementoOrden(fila,aux);
      }
      else if(tipodato.equals("int")) {
        Integer aux = null;
        try{
          aux = new Integer(valor);
        } catch(NumberFormatException nfe) {
          aux = null;
        }
        elementosOrden[fila-2] = new ElementoOrden(fila,aux);
      }
      else {
        elementosOrden[fila-2] = new ElementoOrden(fila,valor);
      }
    }
    Arrays.sort(elementosOrden);

    //Copiamos la tabla
    String[] arrStrAux = new String[2];
    // Only the first two header entries are carried over.
    arrStrAux[0] = ((String[])resConsulta.elementAt(0))[0];
    arrStrAux[1] = ((String[])resConsulta.elementAt(0))[1];
    salida.addElement(arrStrAux);
    
    // Copies the descriptor list into a new Vector that shares the same String[] descriptors.
    Vector vctrFieldsAux = new Vector((Vector)resConsulta.elementAt(1));
    salida.addElement(vctrFieldsAux);
    
    //Agregamos a salida las filas ordenadas
    if(asc){
      for(int i=0; i<elementosOrden.length; i++) {
        // Each row becomes a new Vector that shares its cell Strings with the input.
        Vector vctrAux = new Vector((Vector)resConsulta.elementAt(elementosOrden[i].orderNumber));
        salida.addElement(vctrAux);
      }
    }
    else{
      // Descending order walks the sorted array backwards. Null keys therefore come last, and rows
      // with equal keys appear in reverse input order.
      for(int i=elementosOrden.length-1; i>=0; i--) {
        Vector vctrAux = new Vector((Vector)resConsulta.elementAt(elementosOrden[i].orderNumber));
        salida.addElement(vctrAux);
      }
    }
    
    return salida;
    
  }
  
  //------------ MODO VECTOR ------------------------
  
  public static Vector sortByCoordinates(Vector resConsulta, double ra, double de ) {
    
    // Distances here are in degrees; the SAVOT overload below reports arcminutes.
    Vector salida = new Vector();
    
    if(resConsulta.size()<=2)
      return resConsulta;
    
    //Calculamos la distancia de cada fila al punto de referencia (en grados)
    double[] distancia = new double[resConsulta.size()-2];
    ElementoOrden[] elementosDistancia = new ElementoOrden[resConsulta.size()-2];
    
    for(int fila = 2; fila<resConsulta.size(); fila++) {
      Double raFila = null;
      Double deFila = null;
      //Buscamos las coordenadas en cada fila segun el ucd de cada campo
      for(int i=0; i<((Vector)resConsulta.elementAt(1)).size();i++) {
        String[] fieldName = (String[])((Vector)resConsulta.elementAt(1)).elementAt(i);
        String fieldValue = (String)((Vector)resConsulta.elementAt(fila)).elementAt(i);
        if(fieldName[1].equalsIgnoreCase("POS_EQ_RA_MAIN") ||
            fieldName[1].equalsIgnoreCase("pos.eq.ra;meta.main")) {
          try{
            raFila = new Double(fieldValue);
          }catch(NumberFormatException nfe) {
            // A single unparsable coordinate anywhere aborts the sort and returns the input
            // unsorted.
            return resConsulta;
          }
        }
        if(fieldName[1].equalsIgnoreCase("POS_EQ_DEC_MAIN") ||
            fieldName[1].equalsIgnoreCase("pos.eq.dec;meta.main")) {
          try{
            deFila = new Double(fieldValue);
          }catch(NumberFormatException nfe) {
            return resConsulta;
          }
        }
      }
      // A row without an RA or a DEC column gets a huge distance, as in the SAVOT mode.
      elementosDistancia[fila-2] = new ElementoOrden(fila,(raFila==null || deFila==null) ? new Double(9.99999999E07) : distancia(ra,de,raFila.doubleValue(),deFila.doubleValue()));
    }
    // Rows that lack coordinates share the same large distance, so the stable sort places them
    // last in their input order.
    Arrays.sort(elementosDistancia);

    //Copiamos la tabla
    String[] arrStrAux = new String[2];
    arrStrAux[0] = ((String[])resConsulta.elementAt(0))[0];
    arrStrAux[1] = ((String[])resConsulta.elementAt(0))[1];
    salida.addElement(arrStrAux);
    
    // The descriptor follows the same layout as the others: name "dist", empty UCD, datatype
    // "float", unit "deg" at index 5. It is inserted at position 0 to line up with the value added
    // at the front of every row.
    String[] fieldAux = {"dist","","float","1","Distance to the reference point.","deg","","",""};
    Vector vctrFieldsAux = new Vector((Vector)resConsulta.elementAt(1));
    vctrFieldsAux.insertElementAt(fieldAux,0);
    salida.addElement(vctrFieldsAux);
    
    //Agregamos a salida las filas ordenadas
    NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en","US"));
    DecimalFormat df = (DecimalFormat)nf;
    // Scientific notation with five decimals: 0.0123456 becomes "1.23456E-2", and the
    // missing-coordinate distance 9.99999999E07 rounds to "1.00000E8".
    df.applyPattern("0.00000E0");
    
    for(int i=0; i<elementosDistancia.length; i++) {
      Vector vctrAux = new Vector((Vector)resConsulta.elementAt(elementosDistancia[i].orderNumber));
      // valorDouble is never null here, because every wrapper is built with a computed distance or
      // the large constant.
      String strDistance = df.format(elementosDistancia[i].valorDouble);
      vctrAux.insertElementAt(strDistance,0);
      salida.addElement(vctrAux);
    }
    
    return salida;
  }
  
  //------------ MODO SAVOT -------------------------  
  
  public static void sortByCoordinates(SavotTable tabla, double ra, double de) {
    if(tabla==null)
      return;
    
    //Obtenemos las coordenadas
    FieldSet fs = tabla.getFields();
    int raField = -1;
    int deField = -1;
    // If either coordinate field was not found, these stay null for every row. Every row then gets
    // the large constant, and the stable sort keeps the original order.
    Double raFila = null;
    Double deFila = null;
    for(int i=0; i<fs.getItemCount(); i++) {
      SavotField sf = fs.getItemAt(i);
      // Only fields with ref J2000 and unit deg are considered. RA and DEC are then recognised by
      // UCD or by the names RAJ2000 and DEJ2000, with or without a leading underscore.
      if(sf.getRef().equalsIgnoreCase("J2000") && sf.getUnit().equalsIgnoreCase("deg")) {
        if(sf.getUcd().equalsIgnoreCase("POS_EQ_RA_MAIN") ||
            sf.getUcd().equalsIgnoreCase("pos.eq.ra;meta.main") ||
            sf.getName().equalsIgnoreCase("_RAJ2000") ||
            sf.getName().equalsIgnoreCase("RAJ2000"))
          raField = i;
        if(sf.getUcd().equalsIgnoreCase("POS_EQ_DEC_MAIN") ||
            sf.getUcd().equalsIgnoreCase("pos.eq.dec;meta.main") ||
            sf.getName().equalsIgnoreCase("_DEJ2000") ||
            sf.getName().equalsIgnoreCase("DEJ2000"))
          deField = i;
      }
    } 
    // Every early return below happens before any field or row is modified, so an aborted call
    // leaves the table exactly as it was.
    TRSet trset = null;
    //Si da null se devuelve la tabla tal cual
    try{
      trset = tabla.getData().getTableData().getTRs();
    } catch(NullPointerException npe){return;}
    
    if(trset==null) {
      System.out.println("SortConsulta: TRSet null");
      return;
    }
    ElementoOrden[] elementosDistancia = new ElementoOrden[trset.getItemCount()];
    for(int fila=0; fila<trset.getItemCount(); fila++) {
      TDSet tdset = trset.getItemAt(fila).getTDSet();
      if(tdset==null) {
        
        System.out.println("SortConsulta: TDSet null");
        return;
      }
      if(raField>=0) {
        String fieldValue = tdset.getItemAt(raField).getContent().trim();
        try{
          // A value that fails to parse stops the whole sort. Rows without coordinates are only
          // handled by the large-distance branch when a coordinate field is missing altogether.
          raFila = new Double(fieldValue);
        }catch(NumberFormatException nfe) {
          nfe.printStackTrace();
          return;
        }
      }
      if(deField>=0) {
        String fieldValue = tdset.getItemAt(deField).getContent().trim();
        try{
          deFila = new Double(fieldValue);
        }catch(NumberFormatException nfe) {
          nfe.printStackTrace();
          return;
        }
      }
      
      
      //A los que no tienen coordenadas se les pone una distancia enorme
      if(raFila!=null && deFila!=null)
        elementosDistancia[fila] = new ElementoOrden(fila,distancia(ra,de,raFila.doubleValue(),deFila.doubleValue()));
      else
        elementosDistancia[fila] = new ElementoOrden(fila,new Double(9.99999999E07));
    }

    
    // Sorts ascending, so the nearest rows come first.
    Arrays.sort(elementosDistancia);

    //Ponemos los campos de distancia en tabla
    SavotField sfAux = new SavotField();
    sfAux.setName("distance (arcmin)");
    sfAux.setUcd("VOX:DISTANCE");
    sfAux.setUnit("arcmin");
    sfAux.setDataType("float");
    sfAux.setArraySize("1");
    sfAux.setDescription("Distance to the point of reference.");
    
    Vector fields = new Vector(fs.getItems());
    fields.insertElementAt(sfAux,0);
    fs.setItems(new java.util.ArrayList(fields));
    
    //Ponemos los valores de distancia (con su formato)
    NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en","US"));
    DecimalFormat df = (DecimalFormat)nf;
    // Fixed five decimals. After the degrees-to-arcminutes conversion, 0.5 degrees prints as
    // "30.00000" and the missing-coordinate constant as "5999999994.00000".
    df.applyPattern("0.00000");
    
    //Ponemos los datos ordenados
    Vector filasOrdenadas = new Vector();
    for(int fila=0; fila<trset.getItemCount(); fila++) {
      //Copiara TR[elementosOrden[fila].orden
      SavotTR tr = trset.getItemAt(elementosDistancia[fila].orderNumber);
      TDSet tdset = tr.getTDSet();
      
      SavotTD stdAux = new SavotTD();
      //En arcmin
      stdAux.setContent(""+df.format(elementosDistancia[fila].valorDouble.doubleValue()*60));
      
      // The row's cells are rebuilt with the distance cell first, inside the same SavotTR object.
      Vector tds = new Vector(tdset.getItems());
      tds.insertElementAt(stdAux,0);     
      tdset.setItems(new java.util.ArrayList(tds));
      
      filasOrdenadas.addElement(tr); 
    }
    // The reordered SavotTR objects replace the TRSet contents. This is the only step that changes
    // the row order.
    trset.setItems(new java.util.ArrayList(filasOrdenadas));
    
  }
  
  /**
   * Funcion que devuelve el angulo entre dos posiciones del cielo (ra,de)
   */
  public static Double distancia(double ra1, double de1, double ra2, double de2) {
    Double distancia = null;
    //Pasamos a radianes
    double rad_ra1 = Math.toRadians(ra1);
    double rad_de1 = Math.toRadians(de1);
    double rad_ra2 = Math.toRadians(ra2);
    double rad_de2 = Math.toRadians(de2);
    
    //Ley de los cosenos esferica
    double cosd = Math.cos(rad_de1)*Math.cos(rad_de2)*Math.cos(rad_ra1-rad_ra2)+Math.sin(rad_de1)*Math.sin(rad_de2);
    
    // Result lies in [0,180] degrees, e.g. (0,0) to (90,0) gives 90. Near-identical points can
    // round cosd just past 1, so it is kept within [-1,1] before acos.
    distancia = new Double(Math.toDegrees(Math.abs(Math.acos(Math.max(-1.0, Math.min(1.0, cosd))))));
    
    return distancia;
  }
  
}
