/*
 * Spring service, registered under the bean name "businessProcessEngine", that puts the
 * BusinessProcessEngine interface on top of Activiti's default process engine. Building the bean
 * deploys the AdviceProcess BPMN definition from the classpath, so that resource and the default
 * engine's configuration must be available when Spring creates it.
 */
package eu.velvetia.ygg.engine.activiti;

import eu.velvetia.ygg.api.BusinessProcessActionListener;
import eu.velvetia.ygg.api.BusinessProcessEngine;
import eu.velvetia.ygg.api.BusinessProcessRequestMessage;
import eu.velvetia.ygg.api.ResourceAvailableNotification;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.RepositoryService;
import org.springframework.stereotype.Service;

@Service("businessProcessEngine")
public class ActivitiEngine implements BusinessProcessEngine {
    /**
     * Field initialisers run before the constructor body, which is why the constructor can already
     * use this engine.
     */
    ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
    /**
     * deploy() is called on every construction, so each new instance creates another deployment of
     * the same resource.
     */
    public ActivitiEngine() {
        // Get Activitis services
        RepositoryService repositoryService = processEngine.getRepositoryService();
        
        // Deploy the process definition
        repositoryService.createDeployment()
          .addClasspathResource("AdviceProcess.bpmn20.xml")
          .deploy();
    }
    @Override
    public void notifyOfRequest(BusinessProcessRequestMessage requestMessage) {
        
    }

    @Override
    public void notifyResourceAvailable(
            ResourceAvailableNotification resourceAvailableNotification) {
    
    }

    @Override
    public void addActionListener(BusinessProcessActionListener actionListener) {
    
    }

    @Override
    public void removeActionListener(BusinessProcessActionListener actionListener) {
        
    }

    @Override
    public void noop() {
      throw new UnsupportedOperationException("Not supported yet."); 
    }

}
