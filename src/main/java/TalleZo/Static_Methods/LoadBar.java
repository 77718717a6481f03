package TalleZo.Static_Methods;

import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import sytavan.SytaVan;

/**
 * Simple progress indicator shown to the user while a long-running operation is in process.
 */
//Creates an object such that a client can use a loadbar. 
public class LoadBar
{
    private final ProgressBar PBar;
    private final Stage st;

    /**
     * Constructor creates and displays a new progress bar to indicate progress.
     */
    //Creates a new load bar and presents it to the user so when long tasks are performed
    //the progress bar shows that the task is still running.
    public LoadBar()
    {
        st = new Stage();
        // Modality, owner and style must all be set before show(), because JavaFX rejects them
        // once the stage is visible. The primary stage must already have a scene.
        st.initModality(Modality.WINDOW_MODAL);
        st.initOwner(SytaVan.getSV().getPrimaryStage().getScene().getWindow());
        // No progress value is ever set, so the bar stays indeterminate.
        PBar = new ProgressBar();
        Text txt = new Text("Loading STIGs");
        //Formatting for the bar
        HBox bar = new HBox();
        bar.setSpacing(10);
        bar.setAlignment(Pos.CENTER);
        bar.getChildren().addAll(txt, PBar);
        //Displaying the bar to the user.
        Scene sc = new Scene(bar, 200, 40);
        st.setScene(sc);
        // Undecorated means no title bar or close button, so only close() removes this window.
        st.initStyle(StageStyle.UNDECORATED);
        st.toFront();
        st.show();
    }

    /**
     * Closes the progress bar window.
     */
    //Closes the window holding the load bar.
    public void close()
    {
        st.close();
    }
}
