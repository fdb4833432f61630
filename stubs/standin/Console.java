// Stand-in host support: the console and tick loop that the stand-in Paper, Fabric and Forge
// servers share. Not part of any real host's API.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class Console {
    private static final String END = new String("end of input");

    private Console() { }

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
                System.err.println("Console: " + e.getMessage());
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
