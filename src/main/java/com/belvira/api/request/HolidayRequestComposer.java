/*
 * Marks outgoing request bodies as JSON and logs them at debug level. setupEntity sets the content
 * type on the entity the parent composer builds, and setupRequestExtras runs the parent's setup
 * before reading the body text back for logging.
 */
package com.belvira.api.request;

import com.renberen.android.api.request.Request;
import com.renberen.android.api.request.StringEntityRequestComposer;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HolidayRequestComposer extends StringEntityRequestComposer {

    private static final String TAG = HolidayRequestComposer.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    @Override
    protected void setupEntity(HttpEntity entity) {
        ((AbstractHttpEntity) entity).setContentType("application/json");
    }

    @Override
    protected void setupRequestExtras(HttpRequestBase httpRequest, Request request) {
        // The parent's setup runs first, and the body is then read back from the request's entity
        // data under ENTITY_DATA.
        super.setupRequestExtras(httpRequest, request);
        final String entityBody = request.getEntityData().getString(ENTITY_DATA);
        LOG.debug("Entity body: {}", entityBody);
    }

}
