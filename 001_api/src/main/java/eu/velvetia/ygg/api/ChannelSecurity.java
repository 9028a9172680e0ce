package eu.velvetia.ygg.api;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Contract for securing a channel with a username and password, and for removing one user's
 * access-list record on a topic.
 */
public interface ChannelSecurity {

  void secureChannel(@Valid @NotNull Channel channel, @NotNull String username, @NotNull String password);

  void deleteAccessListRecord(@NotNull String topicName, @NotNull String username);

}
