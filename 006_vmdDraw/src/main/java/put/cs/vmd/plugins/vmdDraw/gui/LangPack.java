/*
 * Supplies every user-visible string of the drawing program in English or Polish through one
 * interface. The constructor builds one instance of each language pack and stores them in a Vector
 * at positions matching the ENGLISH and POLISH constants. It then puts the pack chosen by index
 * into clang, which callers such as NewDialog read through langPack.clang. Each pack method
 * returns a fixed string, so the language is fixed once per LangPack, in its constructor.
 */
package put.cs.vmd.plugins.vmdDraw.gui;

import java.util.Vector;

public class LangPack {
    /**
     * Both packs must implement every method named here, so adding a method means adding it to
     * EnglishPack and PolishPack alike, or they no longer compile.
     */
    public interface LangInterface {
        /**
         * Returns the language's own name as written in that language, e.g. English or Polski.
         */
        public String self();
        //Task
        public String program();
        /**
         * Returns a prompt that ends with a space, ready for a document name to follow.
         */
        public String confirm();
        //Dialog Box
        public String name();
        public String width();
        public String height();
        public String cancel();
        /**
         * The message NewDialog shows when its width or height field cannot be parsed as a number.
         */
        public String incorrect();
        //Menu
        public String LMfile();
        public String LMnew();
        public String LMopen();
        public String LMremoteOpen();
        public String LMsave();
        public String LMsaveAs();
        public String LMremoteSaveAs();
        public String LMprint();
        public String LMview();
        public String LMtool();
        public String LMlang();
        public String LMwindow();
        public String LMcascade();
        public String LMtile();
        /**
         * Prefix for default document names; NewDialog appends a counter to it, giving e.g.
         * Picture 3.
         */
        public String LMdoc();
        //Tips
        public String LHnew();
        public String LHopen();
        public String LHsave();
        public String LHprint();
        public String LHcolors();
        public String LHpen();
        public String LHpicker();
        public String LHrubber();
        public String LHtext();
        public String LHrect();
        public String LHline();
        public String LHfill();
        public String LHspray();
        public String LHRays();
        //Prompts
        public String TextPrompt();
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing LangPack; the constructor
     * supplies it through the implicit this.
     */
    public class EnglishPack implements LangInterface {
        public String self(){
            return "English";
        }
        //Task
        public String program(){
            return "VmdDraw!";
        }
        public String confirm(){
            return "Save changes in document ";
        }
        //Dialog Box
        public String name(){
            return "Name: ";
        }
        public String width(){
            return "Width: ";
        }
        public String height(){
            return "Height: ";
        }
        public String cancel(){
            return "Cancel";
        }
        public String incorrect(){
            return "Incorrect data format";
        }
        //Menu
        public String LMfile(){
            return "File";
        }
        public String LMnew(){
            return "New";
        }
        public String LMopen(){
            return "Open";
        }
        public String LMsave(){
            return "Save";
        }
        public String LMsaveAs(){
            return "Save as...";
        }
        public String LMremoteSaveAs(){
            return "Remote save as...";
        }
        public String LMprint(){
            return "Print";
        }
        public String LMremoteOpen(){
            return "Remote open";
        }
        public String LMview(){
            return "View";
        }
        public String LMtool(){
            return "Toolbar";
        }
        public String LMlang(){
            return "Language";
        }
        public String LMwindow(){
            return "Windows";
        }
        public String LMcascade(){
            return "Cascade";
        }
        public String LMtile(){
            return "Tile";
        }
        public String LMdoc(){
            // The trailing space separates the word from the number NewDialog adds after it.
            return "Picture ";
        }
        //Tips
        public String LHnew(){
            return "New document";
        }
        public String LHopen(){
            return "Open document";
        }
        public String LHsave(){
            return "Save document";
        }
        public String LHprint(){
            return "Print document";
        }
        public String LHcolors(){
            return "Palete";
        }
        public String LHpen(){
            return "Pen";
        }
        public String LHpicker(){
            return "Pick color";
        }
        public String LHrubber(){
            return "Rubber";
        }
        public String LHtext(){
            return "Text";
        }
        public String LHrect(){
            return "Rectangle";
        }
        public String LHline(){
            return "Line";
        }
        public String LHfill(){
            return "Fill";
        }
        public String LHspray(){
            return "Spray";
        }
        public String LHRays(){
            return "Rays";
        }
        //Prompts
        public String TextPrompt(){
            return "Write text message:";
        }
    }

    /**
     * Polish counterpart of EnglishPack; it must stay in step with the interface method by method.
     */
    public class PolishPack implements LangInterface {
        public String self(){
            return "Polski";
        }
        //Task
        public String program(){
            return "VmdDraw!";
        }
        public String confirm(){
            return "Zapisać zmiany w ";
        }
        //Dialog Box
        public String name(){
            return "Nazwa: ";
        }
        public String width(){
            return "Szerokość: ";
        }
        public String height(){
            return "Wysokość: ";
        }
        public String cancel(){
            return "Anuluj";
        }
        public String incorrect(){
            return "Nieprawidłowe dane";
        }
        //Menu
        public String LMfile(){
            return "Plik";
        }
        public String LMnew(){
            return "Nowy";
        }
        public String LMopen(){
            return "Otwórz";
        }
        public String LMsave(){
            return "Zapisz";
        }
        public String LMsaveAs(){
            return "Zapisz jako...";
        }
        public String LMremoteSaveAs(){
            return "Zapisz jako (zdalnie)...";
        }
        public String LMprint(){
            return "Drukuj";
        }
        public String LMremoteOpen(){
            return "Otwórz (zdalnie)";
        }
        public String LMview(){
            return "Widok";
        }
        public String LMtool(){
            return "Pasek narzędzi";
        }
        public String LMlang(){
            return "Język";
        }
        public String LMwindow(){
            return "Okna";
        }
        public String LMcascade(){
            return "Rozmieść kaskadowo";
        }
        public String LMtile(){
            return "Rozmieść w pionie";
        }
        public String LMdoc(){
            // Keeps the trailing space for the same numbering as the English text.
            return "Rysunek ";
        }
        //Tips
        public String LHnew(){
            return "Nowy dokument";
        }
        public String LHopen(){
            return "Otwórz dokument";
        }
        public String LHsave(){
            return "Zapisz dokument";
        }
        public String LHprint(){
            return "Drukuj dokument";
        }
        public String LHcolors(){
            return "Paleta";
        }
        public String LHpen(){
            return "Ołówek";
        }
        public String LHpicker(){
            return "Pobierz kolor";
        }
        public String LHrubber(){
            return "Gumka";
        }
        public String LHtext(){
            return "Tekst";
        }
        public String LHrect(){
            return "Prostokąt";
        }
        public String LHline(){
            return "Linia";
        }
        public String LHfill(){
            return "Wypełnienie";
        }
        public String LHspray(){
            return "Spray";
        }
        public String LHRays(){
            return "Promienie";
        }
        //Prompts
        public String TextPrompt(){
            return "Wpisz tekst:";
        }
    }

    /**
     * Raw Vector of LangInterface objects; its element order is what gives the ENGLISH and POLISH
     * constants their meaning.
     */
    public Vector languages = new Vector();
    /**
     * Indexes into languages that match the order in which the constructor adds the packs.
     */
    public static final int ENGLISH = 0;
    public static final int POLISH = 1;

    /**
     * The pack currently in use, read directly by other classes in the package.
     */
    LangInterface clang;

    /**
     * langIndex must be 0 or 1; any other value makes elementAt throw
     * ArrayIndexOutOfBoundsException, so no LangPack is produced.
     */
    public LangPack(int langIndex){
        // English is added first and Polish second, so reordering these lines would silently swap
        // what the constants select.
        languages.addElement(new EnglishPack());
        languages.addElement(new PolishPack());
        // The cast is needed because the Vector is untyped; e.g. LangPack(POLISH) takes element 1,
        // and clang.cancel() then returns Anuluj.
        clang = (LangInterface)(languages.elementAt(langIndex));
    }
}
