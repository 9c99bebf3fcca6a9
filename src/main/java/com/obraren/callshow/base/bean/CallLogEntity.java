/*
 * Stores one call record in ObjectBox: a row id that the store owns, plus the call's id, name,
 * number, date, time and type, each with a getter and setter.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One entry of the call log as the app keeps it. The field names are the stored property names
 * (CallLogEntity_), because the store sets the fields by name when it reads a row.
 */
@Entity
public class CallLogEntity {

    /**
     * ObjectBox treats 0 as a new object and assigns the id when the object is put.
     */
    @Id
    public long id;
    /**
     * Kept separate from id, which belongs to the store.
     */
    public long callId;
    public String name;
    public String number;
    public long date;
    public long time;
    public int type;

    /**
     * No-argument constructor that the store uses to create objects when reading.
     */
    public CallLogEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
