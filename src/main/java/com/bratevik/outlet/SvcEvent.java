/*
 * SvcBaseEvent fixes the module number at 4, and each subclass gives only its event number, so the
 * pair tells events apart. Only ETSvcData parses a body. The other two add no fields and don't
 * override unmarshall.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the service module (module 4): data of a subscribed service type and the state of the service channel.
 * Each event reads its fields from its marshalled body in declaration order.
 */
public class SvcEvent {

    public static class ETSvcData extends SvcBaseEvent {
        public static final int TYPE = 1;

        public int mSvcType;
        public byte[] mData;

        @Override
        public int eventType() {
            return TYPE;
        }

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            mSvcType = popInt();
            // The service type comes first, then the payload, read with popBytes32 to match
            // SvcDataReq, which writes its data with pushBytes32.
            mData = popBytes32();
        }
    }

    public static class ETSvcChannelState extends SvcBaseEvent {
        public static final int TYPE = 4;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public static class ETSvcOperateRes extends SvcBaseEvent {
        public static final int TYPE = 5;

        @Override
        public int eventType() {
            return TYPE;
        }
    }

    public abstract static class SvcBaseEvent extends ProtoEvent {
        @Override
        public int modType() {
            return 4;
        }
    }
}
