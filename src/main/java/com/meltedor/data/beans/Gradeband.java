/*
 * Maps one gradeband element onto an area, crag and sector id plus a grade bucket id and its
 * count; unknown elements are skipped, and all five mapped elements must be present.
 */
package com.meltedor.data.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "gradeband", strict = false)
public class Gradeband {

    @Element(name = "area_id")
    private int areaId;

    @Element(name = "crag_id")
    private int cragId;

    @Element(name = "sector_id")
    private int sectorId;

    /**
     * Kept as a String, while Route stores its gradeBucket as an int, so matching the two needs a
     * conversion.
     */
    @Element(name = "grade_bucket_id")
    private String gradeBucketId;

    @Element(name = "grade_bucket_id_count")
    private int count;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getCragId() {
        return cragId;
    }

    public void setCragId(int cragId) {
        this.cragId = cragId;
    }

    public int getSectorId() {
        return sectorId;
    }

    public void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }

    public String getGradeBucketId() {
        return gradeBucketId;
    }

    public void setGradeBucketId(String gradeBucketId) {
        this.gradeBucketId = gradeBucketId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
