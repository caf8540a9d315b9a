// Stand-in for the platform message service: renders the @MessageTemplate content with the
// @MessageParam fields and logs one line per @UserReceiver user instead of delivering it.
package com.dratador.framework.sdk.message.embedded;

import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.message.embedded.annotation.MessageParam;
import com.dratador.framework.sdk.message.embedded.annotation.MessageTemplate;
import com.dratador.framework.sdk.message.embedded.annotation.UserReceiver;
import com.dratador.framework.sdk.message.model.rpc.MessageWrapper;
import lombok.extern.slf4j.Slf4j;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Slf4j
public class MessageSender {

    public static R<Object> send(MessageWrapper message) {
        MessageTemplate template = message.getClass().getAnnotation(MessageTemplate.class);
        String content = template.content();
        List<String> receivers = new ArrayList<>();
        try {
            for (Field field : message.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(message);
                if (field.isAnnotationPresent(MessageParam.class)) {
                    content = content.replace("${" + field.getName() + "}", String.valueOf(value));
                }
                if (field.isAnnotationPresent(UserReceiver.class) && null != value) {
                    if (value instanceof Collection<?> users) {
                        users.forEach(user -> receivers.add(String.valueOf(user)));
                    } else {
                        receivers.add(String.valueOf(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (String receiver : receivers) {
            log.info("message [{}] to user [{}]: {}", template.key(), receiver, content);
        }
        return R.ok(content);
    }
}
