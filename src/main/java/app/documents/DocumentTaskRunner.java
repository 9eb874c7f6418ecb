package app.documents;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function0;

/**
 * Runs a document task on the plugin's executor and answers its value on the plugin's main
 * handler.
 */
public final class DocumentTaskRunner implements Runnable {
    public final Function0<?> task;
    public final DocumentPlugin plugin;
    public final MethodChannel.Result result;

    public DocumentTaskRunner(Function0<?> task, DocumentPlugin plugin, MethodChannel.Result result) {
        this.task = task;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public final void run() {
        Object value = task.invoke();
        plugin.mainHandler.post(() -> result.success(value));
    }
}
