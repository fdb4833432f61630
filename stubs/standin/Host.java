// Stand-in host support that the stand-in Paper, Fabric and Forge servers share: the console and
// tick loop, and the reading of their files. Not part of any real host's API.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Host {
    /**
     * Queued at end of input and compared by identity, so that no typed line can stand for it.
     */
    private static final String END = new String("end of input");

    private Host() { }

    /**
     * A JSON object from the classpath, as the real hosts read their mod files and data.
     */
    public static JsonObject jsonResource(String name) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IOException("No resource " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Runs a command line for the source made around an output sink and returns what came back
     * to that source, in order, or the dispatcher's error.
     */
    public static <S> List<String> execute(CommandDispatcher<S> dispatcher, String line, Function<Consumer<String>, S> source) {
        List<String> output = new ArrayList<>();
        try {
            dispatcher.execute(line, source.apply(output::add));
        } catch (CommandSyntaxException e) {
            output.add(e.getMessage());
        }
        return output;
    }

    /**
     * Ticks 20 times a second and, on the server thread, runs each line typed on standard input
     * as a console command (a leading slash is dropped); returns at end of input.
     */
    public static void serve(Runnable tick, Consumer<String> command) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.err.println("console: " + e.getMessage());
            }
            lines.add(END);
        }, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line == END) return;
                String typed = line.strip();
                if (!typed.isEmpty()) command.accept(typed.startsWith("/") ? typed.substring(1) : typed);
            }
            tick.run();
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long wait = next - System.nanoTime();
            if (wait > 0) TimeUnit.NANOSECONDS.sleep(wait);
        }
    }
}
