package sytavan;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TitledPane;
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
        try {
            // Preferences from an earlier run, one with an empty value, which PrefSet reads at start.
            Files.createDirectories(HOME.resolve("STIGV_AppData"));
            Files.writeString(HOME.resolve("STIGV_AppData").resolve("Preferences.cnf"), "SV_MRUDIR_STIG=\r\nSV_MRUDIR_EXPORT=" + HOME + "\r\n");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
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
            if (Platform.isFxApplicationThread()) {
                return call.call();
            }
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
        onFx(() -> all(stage.getScene().getRoot(), Button.class).stream()
                .filter(b -> buttonText.equals(b.getText())).findFirst().orElseThrow().fire());
    }

    // Every node of the type below the parent, in scene order.
    public static <T extends Node> List<T> all(Node parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(parent)) {
            found.add(type.cast(parent));
        }
        List<Node> children = parent instanceof SplitPane ? ((SplitPane) parent).getItems()
                : parent instanceof TitledPane ? List.of(((TitledPane) parent).getContent())
                : parent instanceof ScrollPane ? List.of(((ScrollPane) parent).getContent())
                : parent instanceof Parent ? ((Parent) parent).getChildrenUnmodifiable() : List.of();
        children.forEach(child -> found.addAll(all(child, type)));
        return found;
    }

    // The menu item with this text in the menu of this name.
    public static MenuItem menuItem(MenuBar bar, String menu, String item) {
        return bar.getMenus().stream().filter(m -> m.getText().equals(menu)).findFirst().orElseThrow()
                .getItems().stream().filter(i -> item.equals(i.getText())).findFirst().orElseThrow();
    }

    // Reads a field the program keeps private, such as the STIG tab's driver.
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static QuavaVex.Tab_STIG.STIGDriver stigDriver() {
        return field(field(app(), "STIGTabControl"), "STIGDrive");
    }

    public static QuavaVex.Tab_STIG.STIGViewTab stigTab() {
        return field(field(app(), "STIGTabControl"), "STIGVTab");
    }

    // The text a web view shows, once it has loaded text holding expected.
    public static String webText(javafx.scene.web.WebView view, String expected) {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            text = onFx(() -> view.getEngine().getDocument() == null ? "" : view.getEngine().getDocument().getDocumentElement().getTextContent());
            sleep(50);
        }
        return text;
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

    public static File_Operations.File_Objects.STIG sampleSTIG() throws Exception {
        return File_Operations.File_Readers.STIG_Read.getSTIG_Read().readSTIG(Files.readAllBytes(data("Sample_V1R2_Manual-xccdf.xml")), "Sample_V1R2_Manual-xccdf.xml");
    }

    // A checklist of the sample STIG with asset data and checklist data on its first two rules.
    public static File_Operations.File_Objects.Checklist sampleChecklist() throws Exception {
        File_Operations.File_Objects.Checklist ckl = new File_Operations.File_Objects.Checklist();
        ckl.setChecklistSTIGList(new ArrayList<>(List.of(sampleSTIG())));
        ckl.setHostName("host-one");
        ckl.setIPAddress("127.0.0.1");
        ckl.setRole("Member Server");
        ckl.setIsComputing("Computing");
        ckl.setTechnologyArea("Web Review");
        ckl.setBIsWebDB(true);
        ckl.setSite("site-a");
        ckl.setInstance("inst-1");
        File_Operations.File_Objects.Vuln first = ckl.getChecklistSTIGList().get(0).getVulnList().get(0);
        first.setCheckState(File_Operations.File_Objects.Vuln.CheckState.Open);
        first.setCHK_Notes("Guest is enabled <here> & there");
        first.setCheckComment("Needs a fix");
        first.setCheckSevOverride("low");
        first.setCheckSevJust("Only on a closed network");
        ckl.getChecklistSTIGList().get(0).getVulnList().get(1).setCheckState(File_Operations.File_Objects.Vuln.CheckState.NotAFinding);
        return ckl;
    }

}
