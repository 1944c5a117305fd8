// Stand-in for the dedicated server's main: boots the server with the mods, logs one operator in, runs each line of
// standard input as that player's command while ticking at 20 ticks per second; "stop" or end of input saves and exits.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.*;
import net.minecraft.server.level.*;
import net.neoforged.api.distmarker.*;

public final class Main {
  private Main() {
  }

  public static void main(String[] args) throws InterruptedException {
    System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    MinecraftServer server = MinecraftServer.boot(Path.of(args.length > 0 ? args[0] : "run"), Dist.DEDICATED_SERVER);
    ServerPlayer player = server.login("Player", true);
    BlockingQueue<String> input = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
          input.add(line);
        }
      } catch (java.io.IOException ignored) {
        // End of input.
      }
      input.add("stop");
    });
    reader.setDaemon(true);
    reader.start();
    while (true) {
      String line = input.poll(50, TimeUnit.MILLISECONDS);
      if (line != null && line.trim().equals("stop")) {
        server.stopServer();
        return;
      }
      if (line != null && !line.isBlank()) {
        System.out.println("> " + line);
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
      }
      server.tickServer();
    }
  }
}
