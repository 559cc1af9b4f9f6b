package vo;

/**
 * Clase que implementa rangos de valores (por ejemplo longitudes de onda o frecuencias)
 * <p> Puede definirse como:
 * <pre>
 * 
 * 		|--start---------m----------stop----|
 * 				   |--extent--| 
 * </pre>
 * o como tambien
 * <pre>
 * 
 * 			|---------m-----stop---------|	
 * 								   
 * </pre>
 * Donde m es el punto medio del rango (midpoint)
 */
public class WaveRange {
  
  //Inicio del rango
  private Double start;
  //Final del rango
  private Double stop;
  //Punto de en medio
  private Double midpoint;
  //Tamaño total del rango (stop-start)
  private Double extent;
  
  
  public WaveRange() {
    start = null;
    stop = null;
    midpoint = null;
    extent = null;
  }
  
  /**
   * Any two of start, stop, midpoint and extent determine the rest. Stored values win over derived
   * ones and are never checked against each other. Example: stop 10, midpoint 7 -> start
   * 10-(3*2)=4.
   */
  public Double getStart() {
    if(start!=null)
      return start;
    else if(stop!=null && extent!=null)
      return new Double(stop.doubleValue()-extent.doubleValue());
    else if(stop!=null && midpoint!=null)
      return new Double(stop.doubleValue()-(stop.doubleValue()-midpoint.doubleValue())*2);
    else if(midpoint!=null && extent!=null)
      return new Double(midpoint.doubleValue()-extent.doubleValue()/2);
    else //Esto es para el caso de que no haya datos suficientes
      return null;
  }
  /**
   * Setters store the value as given; setting null makes the getter derive it again.
   */
  public void setStart(Double start) {
    this.start = start;
  }
    
  /**
   * Example: start 2, extent 6 -> stop 8.
   */
  public Double getStop() {
    if(stop!=null)
      return stop;
    else if(start!=null && extent!=null)
      return new Double(start.doubleValue()+extent.doubleValue());
    else if(start!=null && midpoint!=null)
      return new Double(start.doubleValue()+(midpoint.doubleValue()-start.doubleValue())*2);
    else if(midpoint!=null && extent!=null)
      return new Double(midpoint.doubleValue()+extent.doubleValue()/2);
    else //Esto es para el caso de que no haya datos suficientes
      return null;
  }
  public void setStop(Double stop) {
    this.stop = stop;
  }
  
  /**
   * abs and min keep the midpoint right even when start > stop: start 8, stop 2 -> 3+2=5.
   */
  public Double getMidpoint() {
    if(midpoint!=null)
      return midpoint;
    else if(start!=null && stop!=null)
      return new Double(Math.abs(stop.doubleValue()-start.doubleValue())/2+Math.min(start.doubleValue(),stop.doubleValue()));
    else if(start!=null && extent!=null)
      return new Double(start.doubleValue()+extent.doubleValue()/2);
    else if(stop!=null && extent!=null)
      return new Double(stop.doubleValue()-extent.doubleValue()/2);
    else //Esto es para el caso de que no haya datos suficientes
      return null;
  }
  public void setMidpoint(Double midpoint) {
    this.midpoint = midpoint;
  }
  
  /**
   * No abs here, so stop < start gives a negative extent.
   */
  public Double getExtent() {
    if(extent!=null)
      return extent;
    else if(start!=null && stop!=null)
      return new Double(stop.doubleValue()-start.doubleValue());
    else if(start!=null && midpoint!=null)
      return new Double((midpoint.doubleValue()-start.doubleValue())*2);
    else if(stop!=null && midpoint!=null) 
      return new Double((stop.doubleValue()-midpoint.doubleValue())*2);
    else //Esto es para el caso de que no haya datos suficientes
      return null;
  }
  public void setExtent(Double extent) {
    this.extent = extent;
  }
  
  /**
   * Indica si se cruza (se solapa) este rango con otro
   * @param wr rango de longitud de onda con el que comprobar
   * @return true o false
   */
  public boolean intersects(WaveRange wr) {
    //Si el punto medio de wr esta en el rango de this
    if(getStart()!=null && getStop()!=null) {
      // Endpoints count as inside: all comparisons are inclusive.
      if(wr.getMidpoint()!=null)
        if(getStart().doubleValue()<=wr.getMidpoint().doubleValue() && getStop().doubleValue()>=wr.getMidpoint().doubleValue())
          return true;
      //Si el rango de this se solapa con el de wr
      if(wr.getStart()!=null && wr.getStop()!=null)
        if(wr.getStart().doubleValue()<=this.getStop().doubleValue() && wr.getStop().doubleValue()>=this.getStart().doubleValue())
          return true;
    }
    //Si el punto medio de this esta en el rango de wr
    else if(getMidpoint()!=null)
      if(wr.getStart()!=null && wr.getStop()!=null) 
        if(wr.getStart().doubleValue()<=this.getMidpoint().doubleValue() && wr.getStop().doubleValue()>=this.getMidpoint().doubleValue())
          return true;
    //Rangos abiertos: solo definido el inicio, que se compara con el final del otro si lo tiene (dos abiertos por arriba se solapan)
    if(this.getStart()!=null && this.getStop()==null) {
      if(wr.getStart()!=null)
        if(wr.getStop()==null || this.getStart().doubleValue()<=wr.getStop().doubleValue()) {
          return true;
        }
        else
          return false;
      else if(wr.getStop()!=null)
        if(this.getStart().doubleValue()<=wr.getStop().doubleValue())
          return true;
        else
          return false;
      else if(wr.getMidpoint()!=null)
        if(this.getStart().doubleValue()<=wr.getMidpoint().doubleValue())
          return true;
        else
          return false;  
    }
    else if(wr.getStart()!=null && wr.getStop()==null) {
      if(this.getStart()!=null) {
        if(wr.getStart().doubleValue()<=(this.getStop()!=null ? this.getStop() : this.getStart()).doubleValue()) {
          return true;
        }
        else
          return false;
      }
      else if(this.getStop()!=null) {
        if(wr.getStart().doubleValue()<=this.getStop().doubleValue()) {
          return true;
        }
        else
          return false;
      }
      else if(this.getMidpoint()!=null) {
        if(wr.getStart().doubleValue()<=this.getMidpoint().doubleValue()) {
          return true;
        }
        else
          return false;
      }
    }
    //Rangos abiertos: solo definido el final
    if(this.getStop()!=null && this.getStart()==null) {
      if(wr.getStart()!=null)
        if(this.getStop().doubleValue()>=wr.getStart().doubleValue()) {
          return true;
        }
        else
          return false;
      else if(wr.getStop()!=null)
        //Dos rangos abiertos por abajo siempre se solapan
        return true;
      else if(wr.getMidpoint()!=null)
        if(this.getStop().doubleValue()>=wr.getMidpoint().doubleValue())
          return true;
        else
          return false;  
    }
    else if(wr.getStop()!=null && wr.getStart()==null) {
      if(this.getStart()!=null) {
        if(wr.getStop().doubleValue()>=this.getStart().doubleValue()) {
          return true;
        }
        else
          return false;
      }
      else if(this.getStop()!=null) {
        if(wr.getStop().doubleValue()>=this.getStop().doubleValue()) {
          return true;
        }
        else
          return false;
      }
      else if(this.getMidpoint()!=null) {
        if(wr.getStop().doubleValue()>=this.getMidpoint().doubleValue()) {
          return true;
        }
        else
          return false;
      }
    }
    // Reached when neither range has enough data, e.g. both empty.
    return false;
  }
  
  
  public static void main(String[] args) {
    WaveRange w = new WaveRange();
    w.setStart(new Double(3.0));
    WaveRange w2 = new WaveRange();
    w2.setMidpoint(new Double(4.0));
    // Prints true: w is open upward from 3 and w2's midpoint 4 lies above it.
    System.out.println(w2.intersects(w));
  }
}
