package sytavan;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Runs the program for tests: one JavaFX toolkit and one temporary home (user.home, so the Local
 * Data Cache and Preferences.cnf) for the whole test run, and helpers to act on the FX thread and
 * answer the dialogs the program opens.
 */
public final class AppTestSupport {

    public static final Path HOME;

    static {
        try {
            HOME = Files.createTempDirectory("sytavan-home");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        System.setProperty("user.home", HOME.toString());
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    private AppTestSupport() {
    }

    // Starts the program as its launcher does, once per test run; later calls give the same one.
    public static synchronized SytaVan app() {
        if (SytaVan.getSV() == null) {
            startNewApp();
        }
        return SytaVan.getSV();
    }

    // Starts the program again, as a restart would, reading the same home.
    public static SytaVan startNewApp() {
        return onFx(() -> {
            new SytaVan().start(new Stage());
            return SytaVan.getSV();
        });
    }

    // Runs the call on the FX thread and waits for its result.
    public static <T> T onFx(Callable<T> call) {
        try {
            return later(call).get(60, TimeUnit.SECONDS);
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getCause() != null ? ex.getCause() : ex);
        }
    }

    public static void onFx(Runnable run) {
        onFx(() -> {
            run.run();
            return null;
        });
    }

    // Starts the call on the FX thread without waiting, for calls that open a blocking dialog.
    public static <T> CompletableFuture<T> later(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable ex) {
                result.completeExceptionally(ex);
            }
        });
        return result;
    }

    // Waits for a shown window whose title holds the text, and returns it.
    public static Stage window(String title) {
        for (int i = 0; i < 200; i++) {
            Stage found = onFx(() -> Window.getWindows().stream()
                    .filter(w -> w instanceof Stage && w.isShowing() && ((Stage) w).getTitle() != null && ((Stage) w).getTitle().contains(title))
                    .map(w -> (Stage) w).findFirst().orElse(null));
            if (found != null) {
                return found;
            }
            sleep(50);
        }
        throw new AssertionError("No window titled " + title);
    }

    // Presses the button with this text in the window titled title.
    public static void press(String title, String buttonText) {
        Stage stage = window(title);
        onFx(() -> find(stage.getScene().getRoot(), buttonText).fire());
    }

    private static Button find(Parent parent, String text) {
        for (Node child : parent.getChildrenUnmodifiable()) {
            if (child instanceof Button && text.equals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof Parent) {
                Button inner = find((Parent) child, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    // A file of the test data folder.
    public static Path data(String name) {
        return Path.of(System.getProperty("test.data"), name);
    }
}
