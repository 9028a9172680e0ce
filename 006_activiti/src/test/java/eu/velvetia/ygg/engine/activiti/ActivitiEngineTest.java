/*
 * Checks that constructing an ActivitiEngine leaves at least one process definition with key
 * adviceProcess in its engine's repository.
 */
package eu.velvetia.ygg.engine.activiti;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActivitiEngineTest {

    @Test
    public void creatingTheEngineDeploysTheAdviceProcess() {
        ActivitiEngine engine = new ActivitiEngine();
        assertTrue(engine.processEngine.getRepositoryService().createProcessDefinitionQuery()
                .processDefinitionKey("adviceProcess").count() > 0);
    }
}
