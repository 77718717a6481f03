/*
 * Builds and shows a small About window with the program name, a version label, a one-line
 * description and a Close button. The constructor does all the setup and shows the stage, so
 * creating an instance is the only call needed.
 */
package QuavaVex.Tab_STIG;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Window naming the program and its version. Constructing an instance opens it.
 */
public class SytaVanGUIAboutBox {
    final Stage stage = new Stage();

    //About Window.
    SytaVanGUIAboutBox(){
        stage.setTitle("SytaVan : About");

        final Button closeButton = new Button("Close");
        closeButton.setOnAction(event -> closeAboutBox());

        VBox aboutPanel = new VBox(10, new Label("SytaVan"), new Label("Version 2.10"),
                new Label("Reads STIG benchmarks and fills in checklists against them."), closeButton);
        aboutPanel.setAlignment(Pos.CENTER);
        aboutPanel.setPadding(new Insets(20));

        stage.setScene(new Scene(aboutPanel));
        // Sizing comes after setScene because the stage takes its size from the scene's preferred
        // layout.
        stage.sizeToScene();
        stage.show();
    }

    //Close the about window
    private void closeAboutBox(){
        stage.close();
    }
}
