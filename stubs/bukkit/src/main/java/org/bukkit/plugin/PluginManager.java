// Stand-in for Bukkit's PluginManager: calls the @EventHandler methods of the registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The plugin is ignored; Bukkit rejects one that is not enabled.
     */
    public void registerEvents(final Listener listener, final JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(final Object event) {
        for(Listener listener : listeners) {
            // Public methods only; Bukkit also finds private handlers declared by the listener
            // class.
            for(Method method : listener.getClass().getMethods()) {
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch(ReflectiveOperationException e) {
                        Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                    }
                }
            }
        }
    }
}
