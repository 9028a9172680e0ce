/*
 * Keeps one MQTT subscription route per channel in step with channel create, update and delete
 * events. onCreate builds a UseChannelRoutesBuilder under a fresh UUID route id, records the
 * resulting route by channel name and secures the channel for the current user. onUpdate stops and
 * removes the recorded route, clears the name's registration and rebuilds the route under the same
 * id. onDelete stops and removes the route and drops both records. The name-to-route map is the
 * state these callbacks share, and configure() only subscribes to the events.
 */
package eu.velvetia.ygg.server.camel;

import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.ChannelRegistry;
import eu.velvetia.ygg.api.ChannelSecurity;
import eu.velvetia.ygg.api.Context;
import eu.velvetia.ygg.api.CrudListener;
import eu.velvetia.ygg.api.ObservableRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.camel.Route;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UseChannelDynamic extends PlatformRouteBuilder implements CrudListener<Channel> {

    private static final Logger log = LoggerFactory.getLogger(UseChannelDynamic.class);

    /**
     * Returns the live map itself, so callers see and can change the same entries.
     */
    public Map<String, Route> getRouteMap() {
        return routeMap;
    }

    /**
     * Maps channel name to its Route and is filled only by onCreate and onUpdate. Channels that
     * existed before startup therefore have no entry until they are updated.
     */
    private final Map<String, Route> routeMap = new HashMap<>();

    @Autowired
    ChannelRegistry channelRegistry;
    @Autowired
    ChannelSecurity channelSecurity;
    @Autowired
    ObservableRegistry observableRegistry;
    @Autowired
    Context context;
    
    @Override
    public void configure() throws Exception {
        log.debug("UseChannelDynamic.configure()");
        // channel routes are only created through the crud listener callbacks
        observableRegistry.addCrudListener(this, Channel.class);
    }

    @Override
    public void onCreate(Channel channel) {
        try {
            // A random id is generated here so that the route can be found again in the context
            // after the builder has added it.
            String routeId = UUID.randomUUID().toString();
            final UseChannelRoutesBuilder route = new UseChannelRoutesBuilder(channel, getContext(),routeId );            
            getContext().addRoutes(route);
            // The route is looked up by the id handed to the builder. If the builder skipped the
            // name as a duplicate, no route has that id and null is stored.
            routeMap.put(channel.getName(), getContext().getRoute(routeId));
            String username = context.getAccessToken().getUserName();
            // The channel is secured for the user named in the current access token, with a
            // password that MosquittoPBKDF2 creates from that user name.
            channelSecurity.secureChannel(channel, username, MosquittoPBKDF2.createPassword(username));
        } catch (Exception ex) {
            // Passing ex as the last argument makes SLF4J log its stack trace.
            log.error("unable to create new channel {}", channel.getName(), ex);
        }
    }

    @Override
    public void onUpdate(Channel channel) {
        final String name = channel.getName();
        final Route route = routeMap.get(name);
        // The same route id is reused for the new route. A channel without a route (created before
        // a restart, or whose creation failed) gets one under a new id.
        final String routeId = route == null ? UUID.randomUUID().toString() : route.getId();
        
        try {
            getContext().stopRoute(routeId);
            getContext().removeRoute(routeId);
            // Without this, the new builder would find the name already registered and add no
            // route.
            UseChannelRoutesBuilder.unregisterChannel(name); // hack to allow restart of the destroyed channel
            final UseChannelRoutesBuilder routesBuilder = new UseChannelRoutesBuilder(channel, getContext(), routeId);
            getContext().addRoutes(routesBuilder);
            // The rebuilt route is stored under the same name so that a later update or delete
            // finds it.
            routeMap.put(name, getContext().getRoute(routeId));
        } catch (Exception e) {
            log.error("onUpdate: Unable to remove route {} with id {}", channel.getName(), routeId);
            e.printStackTrace();
        }
    }

    @Override
    public void onDelete(Channel channel) {
        log.debug("Delete channel:{}", channel);
        final String name = channel.getName();
        log.debug("routeMap:{}", routeMap);
        Route route = routeMap.get(name);
        try {
            // If the channel has no recorded route, route is null here. The resulting exception
            // falls into the catch below and is only logged.
            String id = route.getId();
            log.trace("id:{}", id);
            getContext().stopRoute(id);
            getContext().removeRoute(id);
            routeMap.remove(channel.getName());
            // Clears the name so that a later channel with the same name can get a route again.
            UseChannelRoutesBuilder.unregisterChannel(name); // hack to allow reregistering
        } catch (Exception e) {
            log.error("unable to delete channel {}", channel.getName());
            e.printStackTrace();
        }
    }
}
