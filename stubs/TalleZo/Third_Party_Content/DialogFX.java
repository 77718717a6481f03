/*
 * Stand-in for the third-party DialogFX dialog, which can't be had here: a small modal dialog
 * written from what ErrorHandlers calls. Not the original code.
 */
package TalleZo.Third_Party_Content;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * A modal message dialog of a Type. showDialog() blocks until a button is pressed and returns
 * that button's index (0 for the first); closing the window returns -1.
 */
public class DialogFX extends Stage {

    public enum Type { ERROR, INFO, QUESTION }

    private final Label message = new Label();
    private final List<String> buttonLabels = new ArrayList<>(List.of("OK"));
    private int pressed = -1;

    public DialogFX(Type type) {
        initModality(Modality.APPLICATION_MODAL);
        Window owner = Window.getWindows().stream().filter(Window::isFocused).findFirst().orElse(null);
        if (owner != null) {
            initOwner(owner);
        }
        setTitle(type.name());
        message.setWrapText(true);
        message.setMaxWidth(500);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(String msg) {
        message.setText(msg);
    }

    public void addButtons(List<String> labels) {
        buttonLabels.clear();
        buttonLabels.addAll(labels);
    }

    public int showDialog() {
        HBox buttons = new HBox(8);
        buttons.setAlignment(Pos.CENTER_RIGHT);
        for (int i = 0; i < buttonLabels.size(); i++) {
            final int index = i;
            Button b = new Button(buttonLabels.get(i));
            b.setDefaultButton(i == 0);
            b.setOnAction(e -> {
                pressed = index;
                close();
            });
            buttons.getChildren().add(b);
        }
        VBox root = new VBox(12, message, buttons);
        root.setPadding(new Insets(12));
        setScene(new Scene(root));
        showAndWait();
        return pressed;
    }
}
