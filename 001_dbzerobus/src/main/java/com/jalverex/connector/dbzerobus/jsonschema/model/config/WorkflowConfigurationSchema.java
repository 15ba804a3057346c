/*
 * Merges the base workflow schema with the errors extension into one root workflow configuration
 * schema and adds no properties itself.
 */
package com.jalverex.connector.dbzerobus.jsonschema.model.config;

import com.jalverex.connector.core.jsonschema.annotation.support.RootConfigSchema;
import com.jalverex.connector.core.jsonschema.model.workflow.WorkflowBaseSchema;
import com.jalverex.connector.core.jsonschema.model.workflow.WorkflowErrorsExtensionSchema;

@RootConfigSchema
public interface WorkflowConfigurationSchema extends WorkflowBaseSchema, WorkflowErrorsExtensionSchema {
}
