package eu.velvetia.ygg.eventengine;

/**
 * Statement subscriber interface
 * @param <T>
 */
public interface StatementSubscriber<T> {
    
   void update(T event);
   
   String getStatement(String conditions); 
            
    
}
