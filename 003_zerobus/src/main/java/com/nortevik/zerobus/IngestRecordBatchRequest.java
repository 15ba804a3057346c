package com.nortevik.zerobus;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.RuntimeVersion;

/**
 * <pre>
 * Writing records request.
 * This will contain only one records batch to ingest at a time.
 * Records protos must correspond to the gRPC service prebuilt with.
 * </pre>
 *
 * Protobuf type {@code databricks.zerobus.IngestRecordBatchRequest}
 */
public final class IngestRecordBatchRequest extends
    com.google.protobuf.GeneratedMessage
    implements IngestRecordBatchRequestOrBuilder {
private static final long serialVersionUID = 0L;
  // Use IngestRecordBatchRequest.newBuilder() to construct.
  private IngestRecordBatchRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private IngestRecordBatchRequest() {
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return ZerobusProto.internal_static_databricks_zerobus_IngestRecordBatchRequest_descriptor;
  }

  @Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ZerobusProto.internal_static_databricks_zerobus_IngestRecordBatchRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            IngestRecordBatchRequest.class, IngestRecordBatchRequest.Builder.class);
  }

  public enum BatchCase
      implements com.google.protobuf.Internal.EnumLite,
          com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
    /**
     * The numbers equal the proto field numbers, and the code matches batchCase_ against them, so
     * they must stay in sync with the schema.
     */
    PROTO_ENCODED_BATCH(2),
    JSON_BATCH(3),
    BATCH_NOT_SET(0);
    private final int value;
    private BatchCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static BatchCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Unknown case numbers return null. Callers of getBatchCase may see null only if batchCase_
     * holds a number outside 0, 2 and 3.
     */
    public static BatchCase forNumber(int value) {
      switch (value) {
        case 2: return PROTO_ENCODED_BATCH;
        case 3: return JSON_BATCH;
        case 0: return BATCH_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public BatchCase
  getBatchCase() {
    return BatchCase.forNumber(
        batchCase_);
  }

  private int bitField0_;
  public static final int OFFSET_ID_FIELD_NUMBER = 1;
  private long offsetId_ = 0L;
  /**
   * <pre>
   * Offset Id for the ingestion request.
   * </pre>
   *
   * <code>optional int64 offset_id = 1;</code>
   * @return Whether the offsetId field is set.
   */
  @java.lang.Override
  public boolean hasOffsetId() {
    // Bit 0 of bitField0_ records that offset_id was explicitly set; getOffsetId alone cannot tell
    // set-to-0 from unset.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <pre>
   * Offset Id for the ingestion request.
   * </pre>
   *
   * <code>optional int64 offset_id = 1;</code>
   * @return The offsetId.
   */
  @java.lang.Override
  public long getOffsetId() {
    return offsetId_;
  }

  /**
   * 0 means no batch. 2 or 3 names the active field, and batch_ then holds a message of that
   * field's type.
   */
  private int batchCase_ = 0;
  @SuppressWarnings("serial")
  private java.lang.Object batch_;
  public static final int PROTO_ENCODED_BATCH_FIELD_NUMBER = 2;
  /**
   * <pre>
   * List of encoded proto messages corresponding to the zerobus gRPC service
   * pre-built with.
   * </pre>
   *
   * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
   * @return Whether the protoEncodedBatch field is set.
   */
  @java.lang.Override
  public boolean hasProtoEncodedBatch() {
    return batchCase_ == 2;
  }
  /**
   * <pre>
   * List of encoded proto messages corresponding to the zerobus gRPC service
   * pre-built with.
   * </pre>
   *
   * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
   * @return The protoEncodedBatch.
   */
  @java.lang.Override
  public ProtoEncodedRecordBatch getProtoEncodedBatch() {
    if (batchCase_ == 2) {
       return (ProtoEncodedRecordBatch) batch_;
    }
    // When the other batch kind or none is set, the default message is returned rather than null.
    return ProtoEncodedRecordBatch.getDefaultInstance();
  }
  /**
   * <pre>
   * List of encoded proto messages corresponding to the zerobus gRPC service
   * pre-built with.
   * </pre>
   *
   * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
   */
  @java.lang.Override
  public ProtoEncodedRecordBatchOrBuilder getProtoEncodedBatchOrBuilder() {
    if (batchCase_ == 2) {
       return (ProtoEncodedRecordBatch) batch_;
    }
    return ProtoEncodedRecordBatch.getDefaultInstance();
  }

  public static final int JSON_BATCH_FIELD_NUMBER = 3;
  /**
   * <pre>
   * JSON array of rows to be ingested and encoded according to the zerobus
   * gRPC pre-built service.
   * </pre>
   *
   * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
   * @return Whether the jsonBatch field is set.
   */
  @java.lang.Override
  public boolean hasJsonBatch() {
    return batchCase_ == 3;
  }
  /**
   * <pre>
   * JSON array of rows to be ingested and encoded according to the zerobus
   * gRPC pre-built service.
   * </pre>
   *
   * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
   * @return The jsonBatch.
   */
  @java.lang.Override
  public JsonRecordBatch getJsonBatch() {
    if (batchCase_ == 3) {
       return (JsonRecordBatch) batch_;
    }
    // When no JSON batch is selected, the default JSON message is returned rather than null.
    return JsonRecordBatch.getDefaultInstance();
  }
  /**
   * <pre>
   * JSON array of rows to be ingested and encoded according to the zerobus
   * gRPC pre-built service.
   * </pre>
   *
   * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
   */
  @java.lang.Override
  public JsonRecordBatchOrBuilder getJsonBatchOrBuilder() {
    if (batchCase_ == 3) {
       return (JsonRecordBatch) batch_;
    }
    return JsonRecordBatch.getDefaultInstance();
  }

  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // This message has no required fields, so the check always succeeds and caches 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Presence, not a nonzero value, decides output, so an explicitly set offset of 0 is still
    // written.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeInt64(1, offsetId_);
    }
    // At most one of the two batch branches runs, because batchCase_ holds a single value.
    if (batchCase_ == 2) {
      output.writeMessage(2, (ProtoEncodedRecordBatch) batch_);
    }
    if (batchCase_ == 3) {
      output.writeMessage(3, (JsonRecordBatch) batch_);
    }
    // Unknown fields read during parsing are written after the known ones, so they survive a round
    // trip.
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks the size as not computed yet. Caching is valid because a built message is
    // immutable.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) != 0)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt64Size(1, offsetId_);
    }
    if (batchCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, (ProtoEncodedRecordBatch) batch_);
    }
    if (batchCase_ == 3) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, (JsonRecordBatch) batch_);
    }
    // Unknown fields count toward the size so it matches the bytes writeTo emits.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof IngestRecordBatchRequest)) {
      // For other message types, equality is left to the superclass.
      return super.equals(obj);
    }
    IngestRecordBatchRequest other = (IngestRecordBatchRequest) obj;

    // A set offset of 0 and an unset offset are unequal, although both read back as 0.
    if (hasOffsetId() != other.hasOffsetId()) return false;
    if (hasOffsetId()) {
      if (getOffsetId()
          != other.getOffsetId()) return false;
    }
    // Both messages must select the same batch case before their payloads are compared.
    if (!getBatchCase().equals(other.getBatchCase())) return false;
    switch (batchCase_) {
      case 2:
        if (!getProtoEncodedBatch()
            .equals(other.getProtoEncodedBatch())) return false;
        break;
      case 3:
        if (!getJsonBatch()
            .equals(other.getJsonBatch())) return false;
        break;
      case 0:
      default:
    }
    // Messages with the same known fields but different unknown fields are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 means not yet computed. A hash that happens to be 0 is recomputed on each call, and the
    // result is still correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // The descriptor is mixed in so messages of other types with the same field values tend to
    // hash differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasOffsetId()) {
      // The field number is mixed in before the value, so the same value in a different field
      // hashes differently.
      hash = (37 * hash) + OFFSET_ID_FIELD_NUMBER;
      hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
          getOffsetId());
    }
    switch (batchCase_) {
      case 2:
        hash = (37 * hash) + PROTO_ENCODED_BATCH_FIELD_NUMBER;
        hash = (53 * hash) + getProtoEncodedBatch().hashCode();
        break;
      case 3:
        hash = (37 * hash) + JSON_BATCH_FIELD_NUMBER;
        hash = (53 * hash) + getJsonBatch().hashCode();
        break;
      case 0:
      default:
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static IngestRecordBatchRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IngestRecordBatchRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IngestRecordBatchRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IngestRecordBatchRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IngestRecordBatchRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static IngestRecordBatchRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static IngestRecordBatchRequest parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static IngestRecordBatchRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static IngestRecordBatchRequest parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static IngestRecordBatchRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static IngestRecordBatchRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static IngestRecordBatchRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(IngestRecordBatchRequest prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // The default instance needs no merge; any other message is copied into a fresh builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      AbstractMessage.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * Writing records request.
   * This will contain only one records batch to ingest at a time.
   * Records protos must correspond to the gRPC service prebuilt with.
   * </pre>
   *
   * Protobuf type {@code databricks.zerobus.IngestRecordBatchRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      IngestRecordBatchRequestOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ZerobusProto.internal_static_databricks_zerobus_IngestRecordBatchRequest_descriptor;
    }

    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ZerobusProto.internal_static_databricks_zerobus_IngestRecordBatchRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IngestRecordBatchRequest.class, IngestRecordBatchRequest.Builder.class);
    }

    // Construct using IngestRecordBatchRequest.newBuilder()
    private Builder() {

    }

    private Builder(
        AbstractMessage.BuilderParent parent) {
      super(parent);

    }
    @java.lang.Override
    public Builder clear() {
      // Nested builders are cleared but kept, so later builder calls reuse them rather than
      // creating new ones.
      super.clear();
      bitField0_ = 0;
      offsetId_ = 0L;
      if (protoEncodedBatchBuilder_ != null) {
        protoEncodedBatchBuilder_.clear();
      }
      if (jsonBatchBuilder_ != null) {
        jsonBatchBuilder_.clear();
      }
      batchCase_ = 0;
      batch_ = null;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return ZerobusProto.internal_static_databricks_zerobus_IngestRecordBatchRequest_descriptor;
    }

    @java.lang.Override
    public IngestRecordBatchRequest getDefaultInstanceForType() {
      return IngestRecordBatchRequest.getDefaultInstance();
    }

    @java.lang.Override
    public IngestRecordBatchRequest build() {
      IngestRecordBatchRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public IngestRecordBatchRequest buildPartial() {
      IngestRecordBatchRequest result = new IngestRecordBatchRequest(this);
      // Skipped when no optional field was set, so the result keeps offset_id absent.
      if (bitField0_ != 0) { buildPartial0(result); }
      buildPartialOneofs(result);
      onBuilt();
      return result;
    }

    private void buildPartial0(IngestRecordBatchRequest result) {
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.offsetId_ = offsetId_;
        to_bitField0_ |= 0x00000001;
      }
      // OR-ing keeps any bits already on result; only offset_id's presence bit is carried.
      result.bitField0_ |= to_bitField0_;
    }

    /**
     * The oneof state is copied for every case. When a nested builder exists and its case is
     * active, its built message replaces the raw batch_, which is null in that state.
     */
    private void buildPartialOneofs(IngestRecordBatchRequest result) {
      result.batchCase_ = batchCase_;
      result.batch_ = this.batch_;
      if (batchCase_ == 2 &&
          protoEncodedBatchBuilder_ != null) {
        result.batch_ = protoEncodedBatchBuilder_.build();
      }
      if (batchCase_ == 3 &&
          jsonBatchBuilder_ != null) {
        result.batch_ = jsonBatchBuilder_.build();
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof IngestRecordBatchRequest) {
        return mergeFrom((IngestRecordBatchRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(IngestRecordBatchRequest other) {
      // Merging the shared default instance is a no-op and returns early.
      if (other == IngestRecordBatchRequest.getDefaultInstance()) return this;
      // offset_id is copied only when present in other, so an unset offset in other does not clear
      // this one.
      if (other.hasOffsetId()) {
        setOffsetId(other.getOffsetId());
      }
      // The oneof merge follows other's case: a batch in other merges into this one or replaces a
      // batch of the other kind. When other has no batch, this builder's batch is kept.
      switch (other.getBatchCase()) {
        case PROTO_ENCODED_BATCH: {
          mergeProtoEncodedBatch(other.getProtoEncodedBatch());
          break;
        }
        case JSON_BATCH: {
          mergeJsonBatch(other.getJsonBatch());
          break;
        }
        case BATCH_NOT_SET: {
          break;
        }
      }
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A registry is required here; parse callers without extensions pass the empty registry, not
      // null.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Tag is (field number << 3) | wire type: 8 is field 1 as varint, 18 is field 2 and 26
          // is field 3, both length-delimited. A tag of 0 means the input ended.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              offsetId_ = input.readInt64();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 18: {
              // Parsing into the field builder merges a repeated occurrence of field 2 into what
              // is already held, so two proto_encoded_batch entries on the wire combine into one
              // message and do not replace each other.
              input.readMessage(
                  internalGetProtoEncodedBatchFieldBuilder().getBuilder(),
                  extensionRegistry);
              // Setting the case after the read means a later json_batch tag switches the oneof to
              // 3; the last batch field seen on the wire wins.
              batchCase_ = 2;
              break;
            } // case 18
            case 26: {
              input.readMessage(
                  internalGetJsonBatchFieldBuilder().getBuilder(),
                  extensionRegistry);
              batchCase_ = 3;
              break;
            } // case 26
            default: {
              // Unknown tags are kept so they are written back out by writeTo; a false return
              // marks an end-group tag, which ends this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Unwrapping turns a wrapped IOException back into the I/O failure the stream raised, so
        // callers see the original error type.
        throw e.unwrapIOException();
      } finally {
        // Runs on success and on failure, so a partly parsed builder still notifies its parent of
        // the change.
        onChanged();
      } // finally
      return this;
    }
    private int batchCase_ = 0;
    private java.lang.Object batch_;
    public BatchCase
        getBatchCase() {
      return BatchCase.forNumber(
          batchCase_);
    }

    /**
     * Clears only the case and the raw value. Nested builders, if created, keep their contents
     * until a clear or get of that field.
     */
    public Builder clearBatch() {
      batchCase_ = 0;
      batch_ = null;
      onChanged();
      return this;
    }

    private int bitField0_;

    private long offsetId_ ;
    /**
     * <pre>
     * Offset Id for the ingestion request.
     * </pre>
     *
     * <code>optional int64 offset_id = 1;</code>
     * @return Whether the offsetId field is set.
     */
    @java.lang.Override
    public boolean hasOffsetId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * Offset Id for the ingestion request.
     * </pre>
     *
     * <code>optional int64 offset_id = 1;</code>
     * @return The offsetId.
     */
    @java.lang.Override
    public long getOffsetId() {
      return offsetId_;
    }
    /**
     * <pre>
     * Offset Id for the ingestion request.
     * </pre>
     *
     * <code>optional int64 offset_id = 1;</code>
     * @param value The offsetId to set.
     * @return This builder for chaining.
     */
    public Builder setOffsetId(long value) {

      offsetId_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Offset Id for the ingestion request.
     * </pre>
     *
     * <code>optional int64 offset_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearOffsetId() {
      // Clearing the presence bit makes the field absent on the wire; the value is reset to 0 as
      // well.
      bitField0_ = (bitField0_ & ~0x00000001);
      offsetId_ = 0L;
      onChanged();
      return this;
    }

    private com.google.protobuf.SingleFieldBuilder<
        ProtoEncodedRecordBatch, ProtoEncodedRecordBatch.Builder, ProtoEncodedRecordBatchOrBuilder> protoEncodedBatchBuilder_;
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     * @return Whether the protoEncodedBatch field is set.
     */
    @java.lang.Override
    public boolean hasProtoEncodedBatch() {
      return batchCase_ == 2;
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     * @return The protoEncodedBatch.
     */
    @java.lang.Override
    public ProtoEncodedRecordBatch getProtoEncodedBatch() {
      if (protoEncodedBatchBuilder_ == null) {
        if (batchCase_ == 2) {
          return (ProtoEncodedRecordBatch) batch_;
        }
        return ProtoEncodedRecordBatch.getDefaultInstance();
      } else {
        if (batchCase_ == 2) {
          return protoEncodedBatchBuilder_.getMessage();
        }
        return ProtoEncodedRecordBatch.getDefaultInstance();
      }
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    public Builder setProtoEncodedBatch(ProtoEncodedRecordBatch value) {
      // A null value is rejected here directly; with a builder present, the null check is left to
      // setMessage.
      if (protoEncodedBatchBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        batch_ = value;
        onChanged();
      } else {
        protoEncodedBatchBuilder_.setMessage(value);
      }
      batchCase_ = 2;
      return this;
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    public Builder setProtoEncodedBatch(
        ProtoEncodedRecordBatch.Builder builderForValue) {
      // The passed builder is built at call time, so later changes to it do not reach this
      // request.
      if (protoEncodedBatchBuilder_ == null) {
        batch_ = builderForValue.build();
        onChanged();
      } else {
        protoEncodedBatchBuilder_.setMessage(builderForValue.build());
      }
      batchCase_ = 2;
      return this;
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    public Builder mergeProtoEncodedBatch(ProtoEncodedRecordBatch value) {
      if (protoEncodedBatchBuilder_ == null) {
        // Merging into the shared default instance is skipped and the value is stored directly, so
        // the default is never used as a merge base. A merge while the other case is active
        // replaces that batch.
        if (batchCase_ == 2 &&
            batch_ != ProtoEncodedRecordBatch.getDefaultInstance()) {
          batch_ = ProtoEncodedRecordBatch.newBuilder((ProtoEncodedRecordBatch) batch_)
              .mergeFrom(value).buildPartial();
        } else {
          batch_ = value;
        }
        onChanged();
      } else {
        // With a live builder, merge only when this case is already active; otherwise the builder
        // is reset to the value, which replaces the other batch.
        if (batchCase_ == 2) {
          protoEncodedBatchBuilder_.mergeFrom(value);
        } else {
          protoEncodedBatchBuilder_.setMessage(value);
        }
      }
      batchCase_ = 2;
      return this;
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    public Builder clearProtoEncodedBatch() {
      if (protoEncodedBatchBuilder_ == null) {
        if (batchCase_ == 2) {
          batchCase_ = 0;
          batch_ = null;
          onChanged();
        }
      } else {
        // The nested builder is cleared even when another case is active. Clearing field 2 then
        // leaves field 3 untouched.
        if (batchCase_ == 2) {
          batchCase_ = 0;
          batch_ = null;
        }
        protoEncodedBatchBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    public ProtoEncodedRecordBatch.Builder getProtoEncodedBatchBuilder() {
      return internalGetProtoEncodedBatchFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    @java.lang.Override
    public ProtoEncodedRecordBatchOrBuilder getProtoEncodedBatchOrBuilder() {
      if ((batchCase_ == 2) && (protoEncodedBatchBuilder_ != null)) {
        return protoEncodedBatchBuilder_.getMessageOrBuilder();
      } else {
        if (batchCase_ == 2) {
          return (ProtoEncodedRecordBatch) batch_;
        }
        return ProtoEncodedRecordBatch.getDefaultInstance();
      }
    }
    /**
     * <pre>
     * List of encoded proto messages corresponding to the zerobus gRPC service
     * pre-built with.
     * </pre>
     *
     * <code>.databricks.zerobus.ProtoEncodedRecordBatch proto_encoded_batch = 2;</code>
     */
    private com.google.protobuf.SingleFieldBuilder<
        ProtoEncodedRecordBatch, ProtoEncodedRecordBatch.Builder, ProtoEncodedRecordBatchOrBuilder>
        internalGetProtoEncodedBatchFieldBuilder() {
      // Creating the nested builder moves ownership of the current value into it and nulls batch_.
      // From then on the builder, not batch_, holds field 2, and every accessor checks the builder
      // first.
      if (protoEncodedBatchBuilder_ == null) {
        // When another batch case is active, the new builder starts from the default message, so
        // getting this builder discards a JSON batch.
        if (!(batchCase_ == 2)) {
          batch_ = ProtoEncodedRecordBatch.getDefaultInstance();
        }
        protoEncodedBatchBuilder_ = new com.google.protobuf.SingleFieldBuilder<
            ProtoEncodedRecordBatch, ProtoEncodedRecordBatch.Builder, ProtoEncodedRecordBatchOrBuilder>(
                (ProtoEncodedRecordBatch) batch_,
                getParentForChildren(),
                isClean());
        batch_ = null;
      }
      // Asking for the builder selects this oneof case even if nothing is then set on it;
      // hasProtoEncodedBatch becomes true.
      batchCase_ = 2;
      onChanged();
      return protoEncodedBatchBuilder_;
    }

    private com.google.protobuf.SingleFieldBuilder<
        JsonRecordBatch, JsonRecordBatch.Builder, JsonRecordBatchOrBuilder> jsonBatchBuilder_;
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     * @return Whether the jsonBatch field is set.
     */
    @java.lang.Override
    public boolean hasJsonBatch() {
      return batchCase_ == 3;
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     * @return The jsonBatch.
     */
    @java.lang.Override
    public JsonRecordBatch getJsonBatch() {
      if (jsonBatchBuilder_ == null) {
        if (batchCase_ == 3) {
          return (JsonRecordBatch) batch_;
        }
        return JsonRecordBatch.getDefaultInstance();
      } else {
        if (batchCase_ == 3) {
          return jsonBatchBuilder_.getMessage();
        }
        return JsonRecordBatch.getDefaultInstance();
      }
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    public Builder setJsonBatch(JsonRecordBatch value) {
      if (jsonBatchBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        batch_ = value;
        onChanged();
      } else {
        jsonBatchBuilder_.setMessage(value);
      }
      batchCase_ = 3;
      return this;
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    public Builder setJsonBatch(
        JsonRecordBatch.Builder builderForValue) {
      if (jsonBatchBuilder_ == null) {
        batch_ = builderForValue.build();
        onChanged();
      } else {
        jsonBatchBuilder_.setMessage(builderForValue.build());
      }
      batchCase_ = 3;
      return this;
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    public Builder mergeJsonBatch(JsonRecordBatch value) {
      if (jsonBatchBuilder_ == null) {
        // Same rule as the proto batch: merge only onto a non-default value of the same case,
        // otherwise replace.
        if (batchCase_ == 3 &&
            batch_ != JsonRecordBatch.getDefaultInstance()) {
          batch_ = JsonRecordBatch.newBuilder((JsonRecordBatch) batch_)
              .mergeFrom(value).buildPartial();
        } else {
          batch_ = value;
        }
        onChanged();
      } else {
        if (batchCase_ == 3) {
          jsonBatchBuilder_.mergeFrom(value);
        } else {
          jsonBatchBuilder_.setMessage(value);
        }
      }
      batchCase_ = 3;
      return this;
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    public Builder clearJsonBatch() {
      if (jsonBatchBuilder_ == null) {
        if (batchCase_ == 3) {
          batchCase_ = 0;
          batch_ = null;
          onChanged();
        }
      } else {
        if (batchCase_ == 3) {
          batchCase_ = 0;
          batch_ = null;
        }
        jsonBatchBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    public JsonRecordBatch.Builder getJsonBatchBuilder() {
      return internalGetJsonBatchFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    @java.lang.Override
    public JsonRecordBatchOrBuilder getJsonBatchOrBuilder() {
      if ((batchCase_ == 3) && (jsonBatchBuilder_ != null)) {
        return jsonBatchBuilder_.getMessageOrBuilder();
      } else {
        if (batchCase_ == 3) {
          return (JsonRecordBatch) batch_;
        }
        return JsonRecordBatch.getDefaultInstance();
      }
    }
    /**
     * <pre>
     * JSON array of rows to be ingested and encoded according to the zerobus
     * gRPC pre-built service.
     * </pre>
     *
     * <code>.databricks.zerobus.JsonRecordBatch json_batch = 3;</code>
     */
    private com.google.protobuf.SingleFieldBuilder<
        JsonRecordBatch, JsonRecordBatch.Builder, JsonRecordBatchOrBuilder>
        internalGetJsonBatchFieldBuilder() {
      // Same ownership move as for the proto batch: once created, jsonBatchBuilder_ holds field 3
      // and batch_ is null.
      if (jsonBatchBuilder_ == null) {
        // Requesting the JSON builder while the proto batch is selected drops the proto batch and
        // starts from the default JSON message.
        if (!(batchCase_ == 3)) {
          batch_ = JsonRecordBatch.getDefaultInstance();
        }
        jsonBatchBuilder_ = new com.google.protobuf.SingleFieldBuilder<
            JsonRecordBatch, JsonRecordBatch.Builder, JsonRecordBatchOrBuilder>(
                (JsonRecordBatch) batch_,
                getParentForChildren(),
                isClean());
        batch_ = null;
      }
      // Selecting the builder alone makes hasJsonBatch true, with an empty JSON batch if nothing
      // is set.
      batchCase_ = 3;
      onChanged();
      return jsonBatchBuilder_;
    }

  }

  private static final IngestRecordBatchRequest DEFAULT_INSTANCE;
  static {
    // Checks at class load that the protobuf runtime is compatible with the generated-code version
    // given here. A mismatch fails class initialization.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        33,
        0,
        "",
        "IngestRecordBatchRequest");
    // The default instance has no offset and no batch, with case 0. mergeFrom and toBuilder
    // compare against it by identity.
    DEFAULT_INSTANCE = new IngestRecordBatchRequest();
  }

  public static IngestRecordBatchRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * One shared stateless parser. Each call builds its own builder, so concurrent parses do not
   * share state.
   */
  private static final com.google.protobuf.Parser<IngestRecordBatchRequest>
      PARSER = new com.google.protobuf.AbstractParser<IngestRecordBatchRequest>() {
    @java.lang.Override
    public IngestRecordBatchRequest parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Starts from a fresh builder, so each parse is independent of earlier ones.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The partly parsed message is attached to the exception, so callers can inspect the
        // fields read before the failure.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial is enough because isInitialized is always true: the message has no required
      // fields.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<IngestRecordBatchRequest> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<IngestRecordBatchRequest> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public IngestRecordBatchRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
