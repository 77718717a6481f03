module mil.disa.sytavan.app {

    // Requires Statements
    requires java.xml;

    requires javafx.web;
    requires javafx.controls;
    requires javafx.graphics;
    requires javafx.base;
    requires java.logging;

    // Exports
    exports sytavan to javafx.graphics;

    // Other Exports
    exports TalleZo.Static_Methods;
    exports File_Operations.File_Validators;
    exports File_Operations.Legacy.File_Interfaces;
    exports File_Operations.Legacy.Export_Functions;
    exports QuavaVex.Tab_STIG;

    // Opens
    opens BeldeDor.Filter.GUI to javafx.base;
    // javafx.base needs reflective access to classes in these packages at runtime; exporting them
    // alone would not grant it.
    opens BeldeDor.STIGList to javafx.base;
    opens BeldeDor to javafx.base;
    // The scene reads sytavan/mainStyles.css through the class loader.
    opens sytavan;
}
