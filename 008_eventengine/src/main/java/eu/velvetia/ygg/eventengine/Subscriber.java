/*
 * Builds the EPL text for a trigger condition and logs each match that Esper delivers.
 */
package eu.velvetia.ygg.eventengine;

import eu.velvetia.ygg.api.ValuesInfo;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subscriber 
 */
public class Subscriber  implements StatementSubscriber<Map<String, ValuesInfo>>{
  
    private static final Logger log = LoggerFactory.getLogger(Subscriber.class);
    @Override
    public void update(Map<String, ValuesInfo> eventMap) {
         // The event key is the measure name set in getStatement.
         log.info("---------> EventPatternDetected:{}", eventMap.get("event"));
    }

   @Override
   public String getStatement(String conditions) {
      // The condition goes in verbatim after define, so it must use pattern variable A; for
      // example, A.x > 1 ends the text with define A.x > 1).
      String statement = "select * from ValuesEvent "
            + "match_recognize (measures A as event "
            + "pattern (A) "
            + "define %s)";
      return  String.format(statement,conditions);
   }
}
