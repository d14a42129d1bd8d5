/*
 * Lists the filters offered for editing, in display order, and maps each filter name to an integer
 * code. Both collections are static and filled once, in the static block, when the class first
 * loads. Names are upper case; the thumbnail adapter lowercases them to build asset file names and
 * labels, and passes the name picked by the user to the activity. The list position of a name is
 * not its code, so code that needs the code must look it up in the map rather than use the index.
 */
package jacob.camera.filters.edit;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterCatalog {
    /**
     * Name-to-code lookup; keys must match the entries in the names list exactly, including case.
     */
    public static HashMap<String, Integer> codeByName = new HashMap<String, Integer>();
    /**
     * Display order of the filters; the adapter shows them in this order and turns a tapped row
     * back into a name by position.
     */
    public static ArrayList<String> names = new ArrayList<>();

    static {
        // Each entry adds the name to the list and its code to the map together; adding a name
        // twice would show it twice in the list while the map kept only the last code.
        FilterCatalog.names.add("NONE");
        FilterCatalog.codeByName.put("NONE", 0);

        // These two come straight after NONE in the list, so AMARO sits at index 1 but has code
        // 23, and WARM at index 2 has code 12.
        FilterCatalog.names.add("AMARO");
        FilterCatalog.codeByName.put("AMARO", 23);

        FilterCatalog.names.add("WARM");
        FilterCatalog.codeByName.put("WARM", 12);


        // Codes 1 to 11 follow in list order.
        FilterCatalog.names.add("FAIRYTALE");
        FilterCatalog.codeByName.put("FAIRYTALE", 1);
        FilterCatalog.names.add("SUNRISE");
        FilterCatalog.codeByName.put("SUNRISE", 2);
        FilterCatalog.names.add("SUNSET");
        FilterCatalog.codeByName.put("SUNSET", 3);
        FilterCatalog.names.add("WHITECAT");
        FilterCatalog.codeByName.put("WHITECAT", 4);
        FilterCatalog.names.add("BLACKCAT");
        FilterCatalog.codeByName.put("BLACKCAT", 5);
        FilterCatalog.names.add("BEAUTY");
        FilterCatalog.codeByName.put("BEAUTY", 6);
        FilterCatalog.names.add("SKINWHITEN");
        FilterCatalog.codeByName.put("SKINWHITEN", 7);
        FilterCatalog.names.add("HEALTHY");
        FilterCatalog.codeByName.put("HEALTHY", 8);
        FilterCatalog.names.add("SWEETS");
        FilterCatalog.codeByName.put("SWEETS", 9);
        FilterCatalog.names.add("ROMANCE");
        FilterCatalog.codeByName.put("ROMANCE", 10);
        FilterCatalog.names.add("SAKURA");
        FilterCatalog.codeByName.put("SAKURA", 11);

        // Codes 13 to 22 follow, skipping 12, which WARM already holds.
        FilterCatalog.names.add("ANTIQUE");
        FilterCatalog.codeByName.put("ANTIQUE", 13);
        FilterCatalog.names.add("NOSTALGIA");
        FilterCatalog.codeByName.put("NOSTALGIA", 14);
        FilterCatalog.names.add("CALM");
        FilterCatalog.codeByName.put("CALM", 15);
        FilterCatalog.names.add("LATTE");
        FilterCatalog.codeByName.put("LATTE", 16);
        FilterCatalog.names.add("TENDER");
        FilterCatalog.codeByName.put("TENDER", 17);
        FilterCatalog.names.add("COOL");
        FilterCatalog.codeByName.put("COOL", 18);
        FilterCatalog.names.add("EMERALD");
        FilterCatalog.codeByName.put("EMERALD", 19);
        FilterCatalog.names.add("EVERGREEN");
        FilterCatalog.codeByName.put("EVERGREEN", 20);
        FilterCatalog.names.add("CRAYON");
        FilterCatalog.codeByName.put("CRAYON", 21);
        FilterCatalog.names.add("SKETCH");
        FilterCatalog.codeByName.put("SKETCH", 22);

        // Codes 24 to 39 follow, skipping 23, which AMARO already holds; across the whole block
        // the 40 names take codes 0 to 39, each used once.
        FilterCatalog.names.add("BRANNAN");
        FilterCatalog.codeByName.put("BRANNAN", 24);
        FilterCatalog.names.add("BROOKLYN");
        FilterCatalog.codeByName.put("BROOKLYN", 25);
        FilterCatalog.names.add("EARLYBIRD");
        FilterCatalog.codeByName.put("EARLYBIRD", 26);
        FilterCatalog.names.add("FREUD");
        FilterCatalog.codeByName.put("FREUD", 27);
        FilterCatalog.names.add("HEFE");
        FilterCatalog.codeByName.put("HEFE", 28);
        FilterCatalog.names.add("HUDSON");
        FilterCatalog.codeByName.put("HUDSON", 29);
        FilterCatalog.names.add("INKWELL");
        FilterCatalog.codeByName.put("INKWELL", 30);
        FilterCatalog.names.add("KEVIN");
        FilterCatalog.codeByName.put("KEVIN", 31);
        FilterCatalog.names.add("LOMO");
        FilterCatalog.codeByName.put("LOMO", 32);
        FilterCatalog.names.add("N1977");
        FilterCatalog.codeByName.put("N1977", 33);
        FilterCatalog.names.add("NASHVILLE");
        FilterCatalog.codeByName.put("NASHVILLE", 34);
        FilterCatalog.names.add("PIXAR");
        FilterCatalog.codeByName.put("PIXAR", 35);
        FilterCatalog.names.add("RISE");
        FilterCatalog.codeByName.put("RISE", 36);
        FilterCatalog.names.add("SIERRA");
        FilterCatalog.codeByName.put("SIERRA", 37);
        FilterCatalog.names.add("SUTRO");
        FilterCatalog.codeByName.put("SUTRO", 38);
        FilterCatalog.names.add("TOASTER2");
        FilterCatalog.codeByName.put("TOASTER2", 39);

    }
}
