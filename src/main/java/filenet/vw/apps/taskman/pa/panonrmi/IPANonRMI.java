/*
 * Declares the administration operations a client can call without RMI: listing, exposing,
 * updating and removing data fields, exporting and importing their definitions as a string,
 * reading and updating partitions, listing event logs, and switching the adjusted-measures
 * setting. Every method declares Exception, so callers must handle whatever the administration
 * layer behind it raises.
 */
package filenet.vw.apps.taskman.pa.panonrmi;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;

/**
 * Interface for PANonRMIImpl. 
 */
public interface IPANonRMI {
    public ExposedField[] getExposedDataFields() throws Exception;

    public void disposeDataField(String fieldName) throws Exception;

    public void updateDataField(String uniqueNameOrig,
                         String uniqueNameMod,
                         String fieldName,
                         int cubes, 
                         int cubeOptions) throws Exception;

    public void exposeDataField(String uniqueName, 
    		            String fieldName,  
    		            int fieldType, 
    		            boolean bMeasure, 
    		            int cubes, 
    		            int cubeOptions, 
    		            Object[] ranges) 
         throws Exception;

    public String exportUDF() throws Exception;

    public void importUDF(String udfXML) throws Exception;

    public boolean isPAPEPartitionEnabled() throws Exception;

    public PAPEPartition[] getPAPEPartitions() throws Exception;

    public PEEventLog[] getPEEventLogs() throws Exception;
    
    /**
     * Both arrays go through in a single call, so one update can select some partitions and
     * deselect others together.
     */
    public void updatePAPEPartitions(PAPEPartition[] selected, PAPEPartition[] deSelected) throws Exception;
    
    public void changeAdjustedMeasuresSetting(boolean showAdjustments) throws Exception;    
}
