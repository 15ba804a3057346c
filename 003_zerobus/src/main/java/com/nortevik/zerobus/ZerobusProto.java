/*
 * Holds the schema for the streaming ingestion messages and hands it to the protobuf runtime. When
 * the class loads, the first static block checks that the protobuf runtime library can serve this
 * class. The second static block then rebuilds the file descriptor from its serialized form, looks
 * up the ten message descriptors by index and pairs each one with a field accessor table. Message
 * classes in the same package read these package-private fields for reflection, while other code
 * reaches the schema through getDescriptor. Every field is written once during class
 * initialization and only read afterwards.
 */
package com.nortevik.zerobus;

/**
 * Only static state lives here, and it is filled in by the two static blocks below, which Java
 * runs in the order they appear.
 */
public final class ZerobusProto extends com.google.protobuf.GeneratedFile {
  /**
   * The private constructor blocks instances, since every member is static.
   */
  private ZerobusProto() {}
  static {
    // This runs before the descriptor block further down. If the runtime on the classpath cannot
    // serve code built for version 4.33.0, the call throws, class initialization fails and no
    // descriptor is ever built.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 33,
        /* patch= */ 0,
        /* suffix= */ "",
        "ZerobusProto");
  }
  /**
   * The body is empty, so nothing is added to the registry and callers may pass any registry
   * without effect.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry extends ExtensionRegistryLite, so this overload only forwards to the one
   * above and is also a no-op.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * This holds the descriptor of one message type, assigned exactly once in the static block
   * below. Each pair of fields that follows works the same way for its own message type.
   */
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_JsonRecordBatch_descriptor;
  /**
   * This maps the message's field names to reflective accessors. It is built from the descriptor
   * above, so it can only be created after that descriptor is set.
   */
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_JsonRecordBatch_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_ProtoEncodedRecordBatch_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_ProtoEncodedRecordBatch_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_CreateIngestStreamRequest_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_CreateIngestStreamRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_CreateIngestStreamResponse_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_CreateIngestStreamResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_IngestRecordRequest_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_IngestRecordRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_IngestRecordBatchRequest_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_IngestRecordBatchRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_EphemeralStreamRequest_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_EphemeralStreamRequest_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_IngestRecordResponse_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_IngestRecordResponse_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_CloseStreamSignal_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_CloseStreamSignal_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_databricks_zerobus_EphemeralStreamResponse_descriptor;
  static final
      com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internal_static_databricks_zerobus_EphemeralStreamResponse_fieldAccessorTable;

  /**
   * This returns the descriptor built in the static block. Outside callers always trigger class
   * initialization first, so they never see it unset.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * The field is not final because the static block assigns it. The lookups in that block read it
   * back through getDescriptor, so they must come after the assignment.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized schema is split into string pieces that the compiler joins into one constant,
    // and each char carries one byte of the encoded form. Any edit here must stay a valid
    // encoding, or building the descriptor fails at class load.
    java.lang.String[] descriptorData = {
      "\n\025zerobus_service.proto\022\022databricks.zero" +
      "bus\032\036google/protobuf/duration.proto\"\"\n\017Js" +
      "onRecordBatch\022\017\n\007records\030\001 \003(\t\"*\n\027Proto" +
      "EncodedRecordBatch\022\017\n\007records\030\001 \003(\014\"\217\001\n" +
      "\031CreateIngestStreamRequest\022\022\n\ntable_name" +
      "\030\001 \001(\t\022\030\n\020descriptor_proto\030\003 \001(\014\0223\n\013reco" +
      "rd_type\030\004 \001(\0162\036.databricks.zerobus.Recor" +
      "dTypeJ\004\010\002\020\003R\tstream_id\"E\n\032CreateIngestSt" +
      "reamResponse\022\021\n\tstream_id\030\001 \001(\tJ\004\010\002\020\003R\016l" +
      "ast_offset_id\"i\n\023IngestRecordRequest\022\021\n\t" +
      "offset_id\030\001 \001(\003\022\036\n\024proto_encoded_record\030\002" +
      " \001(\014H\000\022\025\n\013json_record\030\003 \001(\tH\000B\010\n\006record\"" +
      "\275\001\n\030IngestRecordBatchRequest\022\021\n\toffset_id" +
      "\030\001 \001(\003\022J\n\023proto_encoded_batch\030\002 \001(\0132+.da" +
      "tabricks.zerobus.ProtoEncodedRecordBatch" +
      "H\000\0229\n\njson_batch\030\003 \001(\0132#.databricks.zero" +
      "bus.JsonRecordBatchH\000B\007\n\005batch\"\372\001\n\026Ephem" +
      "eralStreamRequest\022F\n\rcreate_stream\030\001 \001(\0132" +
      "-.databricks.zerobus.CreateIngestStreamR" +
      "equestH\000\022@\n\ringest_record\030\002 \001(\0132\'.databr" +
      "icks.zerobus.IngestRecordRequestH\000\022K\n\023in" +
      "gest_record_batch\030\003 \001(\0132,.databricks.zer" +
      "obus.IngestRecordBatchRequestH\000B\t\n\007paylo" +
      "ad\";\n\024IngestRecordResponse\022#\n\033durability" +
      "_ack_up_to_offset\030\001 \001(\003\"@\n\021CloseStreamSig" +
      "nal\022+\n\010duration\030\001 \001(\0132\031.google.protobuf." +
      "Duration\"\210\002\n\027EphemeralStreamResponse\022P\n\026" +
      "create_stream_response\030\001 \001(\0132..databrick" +
      "s.zerobus.CreateIngestStreamResponseH\000\022J" +
      "\n\026ingest_record_response\030\002 \001(\0132(.databri" +
      "cks.zerobus.IngestRecordResponseH\000\022D\n\023cl" +
      "ose_stream_signal\030\003 \001(\0132%.databricks.zer" +
      "obus.CloseStreamSignalH\000B\t\n\007payload*>\n\nR" +
      "ecordType\022\033\n\027RECORD_TYPE_UNSPECIFIED\020\000\022\t" +
      "\n\005PROTO\020\001\022\010\n\004JSON\020\0022y\n\007Zerobus\022n\n\017Epheme" +
      "ralStream\022*.databricks.zerobus.EphemeralS" +
      "treamRequest\032+.databricks.zerobus.Ephemer" +
      "alStreamResponse(\0010\001B(\n\026com.databricks.ze" +
      "robusB\014ZerobusProtoP\001"
    };
    // The runtime parses the bytes and resolves type references against the listed dependency
    // descriptors. The Duration schema is the only one listed, so a reference to a type from any
    // other unlisted file would make the build fail.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.protobuf.DurationProto.getDescriptor(),
        });
    // Message types are fetched by position in the schema, from 0 to 9. If an index is shifted, a
    // message class is bound to the wrong descriptor, and its accessor names no longer match its
    // fields.
    internal_static_databricks_zerobus_JsonRecordBatch_descriptor =
      getDescriptor().getMessageType(0);
    // Each name is the camel-case form of a field. Reflection derives accessor method names from
    // it, so for Records it looks for methods such as getRecords.
    internal_static_databricks_zerobus_JsonRecordBatch_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_JsonRecordBatch_descriptor,
        new java.lang.String[] { "Records", });
    internal_static_databricks_zerobus_ProtoEncodedRecordBatch_descriptor =
      getDescriptor().getMessageType(1);
    internal_static_databricks_zerobus_ProtoEncodedRecordBatch_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_ProtoEncodedRecordBatch_descriptor,
        new java.lang.String[] { "Records", });
    internal_static_databricks_zerobus_CreateIngestStreamRequest_descriptor =
      getDescriptor().getMessageType(2);
    // Index 2 yields the stream creation request, whose three names must follow the order of its
    // fields in the descriptor: TableName, then DescriptorProto, then RecordType.
    internal_static_databricks_zerobus_CreateIngestStreamRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_CreateIngestStreamRequest_descriptor,
        new java.lang.String[] { "TableName", "DescriptorProto", "RecordType", });
    internal_static_databricks_zerobus_CreateIngestStreamResponse_descriptor =
      getDescriptor().getMessageType(3);
    internal_static_databricks_zerobus_CreateIngestStreamResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_CreateIngestStreamResponse_descriptor,
        new java.lang.String[] { "StreamId", });
    internal_static_databricks_zerobus_IngestRecordRequest_descriptor =
      getDescriptor().getMessageType(4);
    // After the three field names, the extra name Record covers the oneof group that holds
    // ProtoEncodedRecord and JsonRecord. Oneof names always follow the field names in this list.
    internal_static_databricks_zerobus_IngestRecordRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_IngestRecordRequest_descriptor,
        new java.lang.String[] { "OffsetId", "ProtoEncodedRecord", "JsonRecord", "Record", });
    internal_static_databricks_zerobus_IngestRecordBatchRequest_descriptor =
      getDescriptor().getMessageType(5);
    // The pattern is the same here: the trailing name Batch covers the oneof group of the two
    // batch fields that come before it.
    internal_static_databricks_zerobus_IngestRecordBatchRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_IngestRecordBatchRequest_descriptor,
        new java.lang.String[] { "OffsetId", "ProtoEncodedBatch", "JsonBatch", "Batch", });
    internal_static_databricks_zerobus_EphemeralStreamRequest_descriptor =
      getDescriptor().getMessageType(6);
    // The request wrapper lists three alternatives and then Payload, the oneof that holds them. So
    // each request carries at most one of CreateStream, IngestRecord and IngestRecordBatch.
    internal_static_databricks_zerobus_EphemeralStreamRequest_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_EphemeralStreamRequest_descriptor,
        new java.lang.String[] { "CreateStream", "IngestRecord", "IngestRecordBatch", "Payload", });
    internal_static_databricks_zerobus_IngestRecordResponse_descriptor =
      getDescriptor().getMessageType(7);
    // This table lists one name for a single field that carries the offset up to which records are
    // acknowledged.
    internal_static_databricks_zerobus_IngestRecordResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_IngestRecordResponse_descriptor,
        new java.lang.String[] { "DurabilityAckUpToOffset", });
    internal_static_databricks_zerobus_CloseStreamSignal_descriptor =
      getDescriptor().getMessageType(8);
    internal_static_databricks_zerobus_CloseStreamSignal_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_CloseStreamSignal_descriptor,
        new java.lang.String[] { "Duration", });
    internal_static_databricks_zerobus_EphemeralStreamResponse_descriptor =
      getDescriptor().getMessageType(9);
    // The response wrapper uses the same layout as the request wrapper: three alternative fields
    // followed by their oneof name, Payload.
    internal_static_databricks_zerobus_EphemeralStreamResponse_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_databricks_zerobus_EphemeralStreamResponse_descriptor,
        new java.lang.String[] { "CreateStreamResponse", "IngestRecordResponse", "CloseStreamSignal", "Payload", });
    // This runs after every message lookup, so that the resolved feature settings of all elements
    // in the file are fixed before any message class uses the descriptor.
    descriptor.resolveAllFeaturesImmutable();
    com.google.protobuf.DurationProto.getDescriptor();
  }
}
