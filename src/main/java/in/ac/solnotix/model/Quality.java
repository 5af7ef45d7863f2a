/*
 * Stores an immutable entry of name, color, count, icon and integer id, all set once by the
 * constructor. The constructor takes id last although the fields declare it first, and count is
 * kept as a string.
 */
package in.ac.solnotix.model;

public class Quality {
    private final int id;
    private final String name;
    private final String color;
    private final String count;
    private final String icon;
   public Quality(String name, String color, String count, String icon, int id)
   {
       this.name = name;
       this.color = color;
       this.count = count;
       this.icon = icon;
       this.id = id;
   }
   public String getName()
   {
       return this.name;
   }

   public String getColor()
   {
       return this.color;
   }

   public String getCount()
   {
       return this.count;
   }

   public String getIcon() {
       return this.icon;
   }

   public int getId() {
       return this.id;
   }
}
